// Stand-in for recyclerview-v7's LinearLayoutManager, which no registry here serves: Heroes only
// declares a field of it, so the class is empty.
package android.support.v7.widget;

public class LinearLayoutManager {
}

/*
 * Shows a scrolling list of video entries held in the shared Global.heroes list, and opens the
 * player when one is tapped. checkinternet decides what appears: a no-network panel, the list
 * straight from Global.heroes if it already has items, or a progress panel while loaddata fetches
 * them. loaddata posts to quotes.php under Global.url with Volley. It turns each entry of the
 * reply's animal_videos array into a Model_songs, appends it to Global.heroes and hands the
 * adapter back to the ListView so it redraws. A tap writes the entry's url into the static path
 * before VedioPlayer starts, since the player reads it from there.
 */
package com.dalsazo.funnyanimalvideos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Heroes extends Fragment {
    ListView recycler ;
    NewAdapter adapter ;
    ProgressBar progress ,progressBar;
    LinearLayout no_internet ,progress_linear ,linear_data ;
    TextView loadingText ,noNetText ,endText;
    String month_name ;
    int next = 0;
    LinearLayoutManager linearLayoutManager ;
    int total1 ;
    ImageView img_net ;
    Button retry;
    View rowView,no_net ,end ;
    /**
     * Static so VedioPlayer can read it without a reference to this fragment; it holds the url of
     * the last tapped entry.
     */
    static String path ;
    RequestQueue requestQueue ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heroes, container, false);
        progress_linear = view.findViewById(R.id.progress_linear);
        linear_data = view.findViewById(R.id.linear_data);
        progress = view.findViewById(R.id.progress);
        no_internet = view.findViewById(R.id.no_internet);
        retry = view.findViewById(R.id.btn_retry);
        adapter = new NewAdapter();
        recycler = view.findViewById(R.id.recycler);
        recycler.setAdapter(adapter);
        // Footer views for the list are inflated once here with no parent, so they can be attached
        // to the ListView later; end is the one loaddata adds when the server reports no videos.
        rowView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.progressbar, null, false);
        progressBar = rowView.findViewById(R.id.progressBar1);
        loadingText = rowView.findViewById(R.id.load);

        no_net = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.no_internet_layout, null, false);
        img_net = no_net.findViewById(R.id.img_net);
        noNetText = no_net.findViewById(R.id.load);

        end = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.end, null, false);
        endText = end.findViewById(R.id.load);

        // The first check runs as soon as the views exist, and the retry button repeats the same
        // check once a connection may be back.
        checkinternet();

            retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkinternet();
            }
        });

       recycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // The row position indexes Global.heroes directly, the same list the adapter reads,
               // so row i on screen is Global.heroes.get(i). path is set before startActivity
               // because VedioPlayer reads it in its onCreate.
               path = Global.heroes.get(i).getUrls() ;
               Intent intent = new Intent(getActivity(),VedioPlayer.class);
               Bundle bundle = new Bundle();
               // VedioPlayer copies path only when this extra equals "heroes".
               bundle.putString("from","heroes");
               intent.putExtras(bundle);
               startActivity(intent);
           }
       });
        return view ;
    }

    public void checkinternet (){
        if (Global.isNetworkAvailable(getActivity())) {
            progress_linear.setVisibility(View.VISIBLE);
            no_internet.setVisibility(View.GONE);
            // Global.heroes outlives this view, so when the view is rebuilt and the list already
            // holds items, no request is sent and the rows show at once. Only an empty list
            // triggers loaddata, which leaves the progress panel visible until the reply arrives.
            if (Global.heroes.size() > 0) {
                progress_linear.setVisibility(View.GONE);
                no_internet.setVisibility(View.GONE);

            } else {

               loaddata();
            }
        } else {

            // Without a network, the no-internet panel and its retry button take the place of the
            // progress panel.
            no_internet.setVisibility(View.VISIBLE);
            progress_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Reads straight from Global.heroes, so getCount and every row follow whatever loaddata has
     * appended; getItem and getItemId both return the position itself.
     */
    public class NewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return Global.heroes.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
              return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = new ViewHolder();
            // Each row is inflated from custom_songs and filled with the entry's thumbnail and
            // song name.
            view = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.custom_songs,viewGroup,false);

            view.setTag(viewHolder);
            viewHolder.image1 = view.findViewById(R.id.image1);
            viewHolder.name = view.findViewById(R.id.name);

            // The stored images value is appended to Global.url to form the address Glide loads
            // into the row's image.
            Glide.with(getActivity()).load(Global.url+Global.heroes.get(position).getImages()).into(viewHolder.image1);
            viewHolder.name.setText(Global.heroes.get(position).getSong_name());
            return view;
        }
    }

    public class ViewHolder {
        ImageView image1 ;
        TextView name;
    }

    public void loaddata (){
        // Volley delivers both callbacks on the main thread, so the listeners below can change
        // views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Global.url+"quotes.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server answers with this plain text when there are no videos
                        // Spaces, newlines and tabs are stripped and the text is lower-cased on
                        // both sides. For example, "No urls  are\navailable" matches
                        // "nourlsareavailable".
                        String reply = response.replace(" ", "")
                                .replace("\n","")
                                .replace("\t","")
                                .toLowerCase();
                        String noVideos = "No urls are available";
                        noVideos = noVideos.replace(" ", "")
                                .replace("\n","")
                                .replace("\t","")
                                .toLowerCase();



                        // When the server reports no videos, the progress panel is hidden and the
                        // end view is shown below the list instead of new entries.
                        if(reply.equals(noVideos)){
                            progress_linear.setVisibility(View.GONE);
                          recycler.removeFooterView(rowView);
                            recycler.addFooterView(end);
                        }else {


                            JSONObject jsonObject = null;
                            try {
                                // A reply that fails to parse is dropped here.
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("animal_videos");
                                // One missing key raises a JSONException that stops the loop, and
                                // the items already added are dropped from the shared list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);

                                    // getString throws if a key is absent, so every entry must
                                    // carry urls, images and song_name.
                                    String url = json.getString("urls");
                                    String images = json.getString("images");
                                    String songname = json.getString("song_name");

                                    Model_songs model_songs = new Model_songs();
                                    model_songs.setSong_name(songname);
                                    model_songs.setImages(images);
                                    model_songs.setUrls(url);
                                    Global.heroes.add(model_songs);
                                }

                                // Setting the adapter again makes the ListView re-read getCount
                                // from the grown Global.heroes and rebuild its rows.
                                progress_linear.setVisibility(View.GONE);
                                recycler.onSaveInstanceState();
                                recycler.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Global.heroes.clear();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Keep retrying until the request succeeds
                        loaddata();

                    }

                }
        ) ;

        // One request queue serves every call, retries from the error listener included.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue's threads, and so its retries, end with the fragment.
        if (requestQueue != null) requestQueue.stop();
    }




}

/*
 * Shows upcoming events fetched for the stored mobile number. onCreate wires the views and, when a
 * connection is available, runs EventsTask, which posts the number as a multipart form to the
 * events endpoint and passes the raw body to onPostExecute on the main thread. A status of "2"
 * sends that body to EventsMethod, which fills seven parallel lists (name, date, start, end,
 * address, details, image) index by index and hands them to CustomAdapter. Tapping a row opens a
 * bottom sheet with the event's details, a share action and a dialog with a larger copy of its
 * image.
 */
package lanrania.com.tvnxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpComingEvents extends BaseActivity {


    PreferenceUtils pref;
    String selectedProductId;
    String respRegData;
    ImageView menu_back;
    ListView list_events;
    Context context;
    ScrollView scrollView;
    AVLoadingIndicatorView avi;
    LinearLayout L_event;
    TextView txt_no_event;

    /**
     * Parallel lists: index i in each one belongs to the same event. They are created once in
     * onCreate, only appended to in EventsMethod, and read by CustomAdapter through the same
     * references.
     */
    ArrayList<String> e_name;
    ArrayList<String> e_date;
    ArrayList<String> e_start;
    ArrayList<String> e_end;
    ArrayList<String> e_address;
    ArrayList<String> e_details;
    ArrayList<String> e_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_coming_events);

        pref = new PreferenceUtils(getApplicationContext());

        menu_back = (ImageView) findViewById(R.id.menu_back);

        // Starts a new Dashboard without finishing this activity, so this screen stays on the back
        // stack.
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
            }
        });

        list_events = (ListView) findViewById(R.id.list_events);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        L_event = (LinearLayout) findViewById(R.id.L_event);
        txt_no_event = (TextView) findViewById(R.id.txt_no_event);

        e_name = new ArrayList<>();
        e_date = new ArrayList<>();
        e_start = new ArrayList<>();
        e_end = new ArrayList<>();
        e_address = new ArrayList<>();
        e_details = new ArrayList<>();
        e_image = new ArrayList<>();


        // Without a connection the task never runs, so the lists stay empty and no adapter is ever
        // set on the list.
        if (checkInternetConnection()) {
            new EventsTask().execute();
        } else {
            ShowMessage(Utility.str_internet);
        }
    }


    /**
     * doInBackground runs the HTTP request off the main thread and returns the response body or
     * null; onPostExecute then parses that result on the main thread.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {


        String server_response;


        @Override
        protected String doInBackground(String... arg0) {

            HttpClient client = new HttpClient();
            PostMethod httpPost;
            try {
                httpPost = new PostMethod(Utility.apievents());
                // The form has a single part, mobile_no, read from PreferenceUtils at the moment
                // the request is built.
                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo())
                };
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                httpPost.setRequestEntity(new MultipartRequestEntity(parts,
                        httpPost.getParams()));

                // If executeMethod throws IOException, onPostExecute receives null.
                int responseCode = 0;
                try {
                    responseCode = client.executeMethod(httpPost);

                } catch (IOException e) {

                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + responseCode);

                // The body is read whatever the HTTP status code was, stored in respRegData and
                // also returned to onPostExecute.
                respRegData = httpPost.getResponseBodyAsString();
                System.out.println("response data after otp "
                        + httpPost.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after an HttpException or IOException while building the request or
            // reading its body; onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String server_response) {
            super.onPostExecute(server_response);

            Log.e("Response", "" + server_response);

            try {

                // Any exception while parsing, a null response included, is caught below: the
                // indicator stops and the connection message shows.
                JSONObject jobj1 = new JSONObject(server_response);

                // optString returns an empty string for a missing key, so a response without
                // status matches no case below and nothing visible happens.
                String status = jobj1.optString("status");
                String statusMsg = jobj1.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);

                // "0" and "1" only toast the status_message text; "2" is the case where
                // status_message holds the event array; "3" and any other value do nothing.
                switch (status) {
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;

                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;

                    case "2":

                        EventsMethod(server_response);
                        break;

                    case "3":
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                stopAnim();
                ShowMessage(Utility.str_internet);
            }
        }
    }


    /**
     * Parses the body a second time and reads status_message as a JSON array. Each element appends
     * one value to each of the seven lists, with optString giving an empty string for a missing
     * field, so the lists keep equal length. If status_message is not an array, the exception is
     * printed and the lists stay as they were.
     */
    private void EventsMethod(String server_response) {

        try {


            String status = " ";
            String statusMsg = " ";
            JSONObject jobj1 = new JSONObject(server_response);


            status = jobj1.optString("status");
            statusMsg = jobj1.optString("status_message");
            System.out.println("status : " + status);
            System.out.println("statusMsg : " + statusMsg);


            JSONArray responseArray = jobj1.getJSONArray("status_message");

            if(responseArray.length()>0) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject jsonObject = responseArray.getJSONObject(i);

                    e_name.add(jsonObject.optString("event_name"));
                    e_date.add(jsonObject.optString("event_date"));
                    e_start.add(jsonObject.optString("event_start"));
                    e_end.add(jsonObject.optString("event_end"));
                    e_address.add(jsonObject.optString("event_address"));
                    e_details.add(jsonObject.optString("event_details"));
                    e_image.add(jsonObject.optString("event_image"));


                }

            }else{
                // An empty array shows the no-events layout and hides the list and the indicator;
                // the size check below then also shows the toast.
                L_event.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                avi.setVisibility(View.GONE);

            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // Runs whether or not parsing threw, so any failure that leaves the lists empty ends in
        // the same no-events state as an empty array.
        if(e_name.size() == 0){
            Toast.makeText(getApplicationContext(), "No Events!", Toast.LENGTH_LONG).show();
            L_event.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            avi.setVisibility(View.GONE);

        }else{

            // The adapter receives the activity's own lists, not copies, and is only created when
            // there is at least one event.
            list_events.setAdapter(new CustomAdapter(UpComingEvents.this, e_name,e_date,e_start,e_end,e_address,e_details,e_image));

            stopAnim();
        }
    }



    /**
     * Implements ListAdapter directly: registering an observer stores nothing, so ListView is
     * never told about changes and new data needs a new adapter.
     */
    public class CustomAdapter implements ListAdapter {

        Context context;
        private LayoutInflater inflater = null;
        ArrayList<String> E_Names,E_Date,E_Start,E_End,E_Address,E_Details,E_Image;

        public CustomAdapter(UpComingEvents upComingEvents, ArrayList<String> e_name, ArrayList<String> e_date, ArrayList<String> e_start, ArrayList<String> e_end, ArrayList<String> e_address, ArrayList<String> e_details, ArrayList<String> e_image) {


            this.E_Names = e_name;
            this.E_Date = e_date;
            this.E_Start = e_start;
            this.E_End = e_end;
            this.E_Address = e_address;
            this.E_Details = e_details;
            this.E_Image = e_image;

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int arg0) {
            // Every row reports itself disabled, so ListView item clicks and selection never fire;
            // taps are handled by the listener set on L_L1 in each row.
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver arg0) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver arg0) {

        }

        @Override
        public int getCount() {

            // The log reads the activity's e_name, which is the same list object as E_Names.
            System.out.println("in custom adapter -trading.length :"+e_name.size());
            return E_Names.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than any event data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :"+E_Names.size());
            return E_Names.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        /**
         * Inflates a new custom_events row on each call, fills its date and title from index
         * position, and tags the row with that position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder=new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.custom_events, null);

            holder.L_L1 = (LinearLayout) rowView.findViewById(R.id.L_L1);
            holder.Card1 = (CardView) rowView.findViewById(R.id.Card1);
            holder.t_date1 = (TextView) rowView.findViewById(R.id.t_date1);
            holder.t_title = (TextView) rowView.findViewById(R.id.t_title);
            holder.dots_menu = (ImageView) rowView.findViewById(R.id.dots_menu);



            // position is final, so every nested handler below reads the same event index.
            holder.L_L1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (v.getId()){

                        case R.id.L_L1:

                            showDetails();

                            break;
                    }

                }

                // Shows a bottom sheet for the event at position with its address, details and
                // date, a share button and a tappable image.
                private void showDetails() {

                    View sheetView = getLayoutInflater().inflate(R.layout.new_events, null);
                    BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(UpComingEvents.this);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();


                    RelativeLayout R_R1 = (RelativeLayout) sheetView.findViewById(R.id.R_R1);
                    TextView t_desc = (TextView) sheetView.findViewById(R.id.t_desc);
                    TextView t_address = (TextView) sheetView.findViewById(R.id.t_address);
                    TextView t114 = (TextView) sheetView.findViewById(R.id.t114);
                    ImageView I_image = (ImageView) sheetView.findViewById(R.id.I_image);
                    ImageView I_share = (ImageView) sheetView.findViewById(R.id.I_share);

                    I_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            // The subject is this fixed text; the body joins name, date, details
                            // and address on separate lines, and the two HTML fields pass through
                            // Html.fromHtml so concatenation keeps their text without tags.
                            String shareBody = "Subject test";
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, E_Names.get(position)+"\n"+E_Date.get(position)+"\n"+ Html.fromHtml(E_Details.get(position))+"\n"+Html.fromHtml(E_Address.get(position)));
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });


                   // Address and details are rendered as HTML; the date is shown as plain text.
                   t_address.setText(Html.fromHtml(E_Address.get(position)));
                   t_desc.setText(Html.fromHtml(E_Details.get(position)));
                   t114.setText(E_Date.get(position));


                    // The tvnext drawable shows while the image loads and stays if loading fails.
                    Picasso.with(getApplicationContext())
                            .load(E_Image.get(position))
                            .placeholder(R.drawable.tvnext)
                            .error(R.drawable.tvnext)
                            .into(I_image);

                    I_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens a dialog showing a larger copy of the same image URL.
                            LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View mView = layoutInflaterAndroid.inflate(R.layout.custom_image, null);
                            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(UpComingEvents.this);
                            alertDialogBuilderUserInput.setView(mView);


                                    ImageView  i_category = (ImageView) mView.findViewById(R.id.imgs);

                            Picasso.with(getApplicationContext())
                                    .load(E_Image.get(position))
                                    .placeholder(R.drawable.tvnext)
                                    .error(R.drawable.tvnext)
                                    .into(i_category);



                            // setCancelable(false) stops back presses and outside taps from
                            // closing the dialog; only Quit or Share closes it.
                            alertDialogBuilderUserInput
                                    .setCancelable(false)
                                    .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogBox, int id) {
                                            dialogBox.cancel();


                                        }
                                    })
                                    .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogBox, int id) {


                                            // The bitmap comes from the drawing cache of the
                                            // bottom sheet's I_image, not the dialog's i_category;
                                            // it is passed to SaveAndShare.save with a name of the
                                            // current time in milliseconds plus "_tvnxt" and the
                                            // event name.
                                            I_image.buildDrawingCache();
                                            Bitmap bitmap = I_image.getDrawingCache();
                                            SaveAndShare.save(UpComingEvents.this, bitmap, String.valueOf(System.currentTimeMillis()) + "_tvnxt", E_Names.get(position));


                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                            alertDialog.show();



                        }
                    });






                }
            });




            holder.t_date1.setText(E_Date.get(position));
            holder.t_title.setText(E_Names.get(position));


            // The tag holds the row's position as a boxed Integer.
            rowView.setTag(position);
            return rowView;
        }

        /**
         * Holds one row's views for a single getView call; a new Holder is made each time and is
         * not stored on the row.
         */
        public class Holder
        {
            TextView t_date1,t_title;
            LinearLayout L_L1;
            ImageView dots_menu;
            CardView Card1;


        }

    }


    /**
     * Shows the loading indicator.
     */
    void startAnim(){
        avi.show();
    }

    /**
     * Hides the indicator; called once events are listed or when the response fails to parse.
     */
    void stopAnim(){
        avi.hide();
    }
}

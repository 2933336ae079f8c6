/*
 * Shows a three-column grid of posts for the subcategory held in PreferenceUtils, fetched page by
 * page from a post.php endpoint. onCreate runs MoreTask, whose handler subCategories replaces
 * seemoreItemsList and reveals the more button once ten or more posts arrive. Each press of that
 * button runs MoreSubCategoryVideosTask with an offset ten past pageValue, and
 * moresubCategoriesVideos appends that page to the same list. Both tasks send the same form fields
 * and dismiss the shared ProgressDialog when they finish. The search box rebuilds the adapter from
 * the loaded list on each keystroke.
 */
package lanrania.com.tvnxt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSubCategoriesVideos extends BaseActivity {
    TextView txt_mainnlog;
    ImageView menu_back;
    String respRegData;
    ArrayList<String> v_title, v_url, v_image, v_cate;
    RecyclerView seemoreitems;
    Intent intent=getIntent();
    PreferenceUtils pref;
    Button more_videos;
    /**
     * Backing list for both the grid and the search; subCategories swaps in a new list, while
     * moresubCategoriesVideos appends to whichever list is current.
     */
    ArrayList<AllCategoriesPojo> seemoreItemsList=new ArrayList<>();
    ProgressDialog progressDialog;
    private AdView mAdView;
    /**
     * Offset sent as pagevalue in the request URL; it is "0" for the first load and is set to
     * pageValue + 10 before each more request.
     */
    String clickpagevalue="0";
    /**
     * Offset of the last page that loaded successfully. It advances only in the status "0" branch
     * of MoreSubCategoryVideosTask, so a failed more request leaves it unchanged and the next
     * press asks for the same offset again.
     */
    int pageValue=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategories);
        // The ads SDK is initialised with the app id from resources before the banner below
        // requests its ad.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        pref = new PreferenceUtils(getApplicationContext());
        txt_mainnlog=(TextView)findViewById(R.id.txt_mainnlog);
        menu_back=(ImageView)findViewById(R.id.menu_back) ;
        // Ads
        mAdView = (AdView) findViewById(R.id.adView);
        more_videos = (Button) findViewById(R.id.more_videos);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        v_title = new ArrayList<>();
        v_url = new ArrayList<>();
        v_image = new ArrayList<>();
        v_cate = new ArrayList<>();

        txt_mainnlog.setText(pref.getSubCattitle());

        seemoreitems=(RecyclerView)findViewById(R.id.seemoreitems);
        GridLayoutManager layoutManager=new GridLayoutManager(this,3);
        seemoreitems.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid does not run its own nested scroll and leaves
        // scrolling to an enclosing scroll parent.
        seemoreitems.setNestedScrollingEnabled(false);

        // The dialog must exist before the task starts, because onPostExecute dismisses it
        // unconditionally; with no connection nothing is loaded and only the connectivity message
        // appears.
        if (checkInternetConnection()) {
            progressDialog=ProgressDialog.show(MoreSubCategoriesVideos.this,"","Please wait....",true);
            new MoreTask().execute();
        } else {
            ShowMessage(Utility.str_internet);
        }



        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow starts Dashboard as a new activity rather than finishing this
                // one.
                Intent intent=new Intent(getApplicationContext(),Dashboard.class);
                startActivity(intent);
            }
        });
        more_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternetConnection()) {
                    // The next page is ten past the last loaded offset. From pageValue 0 the
                    // request asks for "10", and after that succeeds a second press asks for "20".
                    clickpagevalue=String.valueOf(pageValue + 10);
                    progressDialog=ProgressDialog.show(MoreSubCategoriesVideos.this,"","Please wait....",true);
                    new MoreSubCategoryVideosTask().execute();
                } else {
                    ShowMessage(Utility.str_internet);
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem searchItem=menu.findItem(R.id.search);
        // The search item's action view is the framework SearchView, which search wires to rebuild
        // the grid as the query text changes.
        SearchView searchView= (SearchView) MenuItemCompat.getActionView(searchItem);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    private void search(SearchView searchView) {

        // Listening to Search Queries
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView apply its default submit handling; the grid
                // has already been updated by onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke replaces the adapter with one built from AllCategoriesPojo.titled
                // over the currently loaded list and the query text, so the result only covers
                // posts already fetched.
                seemoreitems.setAdapter(new Subcategoryvideos(MoreSubCategoriesVideos.this, AllCategoriesPojo.titled(seemoreItemsList, newText)));
                return true;
            }
        });


    }

    /**
     * Fetches the next page for the more button: doInBackground runs off the UI thread, and
     * onPostExecute receives the raw body back on the UI thread.
     */
    public class MoreSubCategoryVideosTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpClient = new HttpClient();
            try {


                Log.d("======post=====",System.getProperty("tvnxt.server", "https://videos.example/")+"wp-php/post.php?term_id="+pref.getSubCatId()+"&pagevalue="+clickpagevalue);
                // The URL joins the server base from the tvnxt.server system property (or the
                // built-in default), the subcategory id, and the offset in clickpagevalue as it
                // stands when the task runs.
                PostMethod postMethod = new PostMethod(System.getProperty("tvnxt.server", "https://videos.example/")+"wp-php/post.php?term_id="+pref.getSubCatId()+"&pagevalue="+clickpagevalue);


                // These multipart form fields go with every page request: the user's mobile number
                // and the parent category id from preferences.
                Part[] parts={
                        new StringPart("mobile_no",pref.getMobileNo()),
                        new StringPart("categoryid",pref.getCatId()),

                };
                System.out.println("parts :"+parts.toString());
                Log.i("Parts",parts.toString());

                postMethod.setRequestEntity(new MultipartRequestEntity(parts,postMethod.getParams()));
                int resCode = 0;
                try {
                    // A transport failure returns null at once; the JSON parsing in onPostExecute
                    // cannot handle null, so its catch shows the connectivity message.
                    resCode = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + resCode);

                // The body is stored in the activity-wide respRegData field, which MoreTask also
                // writes, but only the returned value is used afterwards.
                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp "+postMethod.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed before parsing, so it closes even when the reply is
            // unusable.
            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                JSONObject jObject = new JSONObject(s);
                String status = jObject.optString("status");
                String statusMsg = jObject.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // Status "0" carries the posts as an array under status_message. Statuses "1" to
                // "4" carry a text message that is toasted, and any other status leaves the screen
                // unchanged.
                switch (status) {
                    case "0":

                        // The offset is committed only for a successful reply and before parsing,
                        // so a status "0" reply with no posts still advances it.
                        pageValue = Integer.parseInt(clickpagevalue);
                        moresubCategoriesVideos(s);

                        break;
                    case "1":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();


                        break;
                    case "2":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();

                        break;
                    case "3":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();

                        break;
                    case "4":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }

        }
    }

    /**
     * First-page loader started only from onCreate. It sends the same request as
     * MoreSubCategoryVideosTask but passes a success to subCategories instead of appending.
     */
    public class MoreTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpClient = new HttpClient();
            try {
                // clickpagevalue is still "0" here, because MoreTask runs only from onCreate,
                // before any more press can change it.
                PostMethod postMethod = new PostMethod(System.getProperty("tvnxt.server", "https://videos.example/")+"wp-php/post.php?term_id="+pref.getSubCatId()+"&pagevalue="+clickpagevalue);


                Part[] parts={
                        new StringPart("mobile_no",pref.getMobileNo()),
                        new StringPart("categoryid",pref.getCatId()),

                };
                System.out.println("parts :"+parts.toString());
                Log.i("Parts",parts.toString());

                postMethod.setRequestEntity(new MultipartRequestEntity(parts,postMethod.getParams()));
                int resCode = 0;
                try {
                    resCode = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + resCode);

                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp "+postMethod.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                // A null or non-JSON body throws here, and the catch shows the connectivity
                // message; that catch also covers any non-JSON failure raised inside
                // subCategories.
                JSONObject jObject = new JSONObject(s);
                String status = jObject.optString("status");
                String statusMsg = jObject.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                switch (status) {
                    case "0":

                        // A success replaces the list wholesale rather than appending to it.
                        subCategories(s);

                        break;
                    case "1":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();


                        break;
                    case "2":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();

                        break;
                    case "3":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();

                        break;
                    case "4":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }

        }
    }

    /**
     * Rebuilds seemoreItemsList from the status_message array, one AllCategoriesPojo per post,
     * then installs a new adapter. If status_message is not an array, the JSONException is only
     * logged and the grid keeps its previous content.
     */
    private void subCategories(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            final String status = jsonObject.optString("status");

            final JSONArray jsonArray = jsonObject.getJSONArray("status_message");

            System.out.println("status checkResult: " + status);
            System.out.println("statusMsg checkResult: " + s);

            seemoreItemsList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                final AllCategoriesPojo pojo = new AllCategoriesPojo();


                pojo.setSub_category_id(jsonObject1.optString("post_id"));
                pojo.setSubCategory_name(jsonObject1.optString("post_title"));
                // Each post maps post_id, post_title, imsglun and post_link onto the pojo;
                // optString yields an empty string for a missing key, so a partial post still gets
                // a cell.
                pojo.setSubCategoryImage(jsonObject1.optString("imsglun"));
                pojo.setVideo_url(jsonObject1.optString("post_link"));


                seemoreItemsList.add(pojo);

            }


            if (seemoreItemsList.size() != 0) {
                // The more button is shown only when the first page holds ten or more posts; with
                // nine or fewer, its visibility is left as the layout set it.
                if (seemoreItemsList.size() > 9) {
                    Log.d("=seemoresize()","========"+seemoreItemsList.size());

                    more_videos.setVisibility(View.VISIBLE);
                }
                Subcategoryvideos subcategoryadapter = new Subcategoryvideos(MoreSubCategoriesVideos.this, seemoreItemsList);
                seemoreitems.setAdapter(subcategoryadapter);
            } else {
                // An empty array shows this message and leaves the previous adapter in place.
                ShowMessage("No Data Available");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one further page to seemoreItemsList and rebuilds the adapter over the whole list,
     * so the grid shows every page loaded so far. An empty body or an empty status_message array
     * hides the more button, which ends paging.
     */
    private void moresubCategoriesVideos(String s) {
        if(!s.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                final String status = jsonObject.optString("status");

                final String statusMessage = jsonObject.optString("status_message");
                final JSONArray jsonArray = jsonObject.getJSONArray("status_message");

                System.out.println("status checkResult: " + status);
                System.out.println("statusMsg checkResult: " + s);

                // An empty page hides the button but still falls through, so the adapter is
                // rebuilt over the unchanged list.
                if (jsonArray.length() == 0) {
                    more_videos.setVisibility(View.GONE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    final AllCategoriesPojo pojo = new AllCategoriesPojo();


                    pojo.setSub_category_id(jsonObject1.optString("post_id"));
                    pojo.setSubCategory_name(jsonObject1.optString("post_title"));
                    pojo.setSubCategoryImage(jsonObject1.optString("imsglun"));
                    pojo.setVideo_url(jsonObject1.optString("post_link"));

                    seemoreItemsList.add(pojo);

                }


                // This message appears only when neither earlier pages nor this page held any
                // post.
                if (seemoreItemsList.size() != 0) {
                    Subcategoryvideos subcategoryadapter = new Subcategoryvideos(MoreSubCategoriesVideos.this, seemoreItemsList);
                    seemoreitems.setAdapter(subcategoryadapter);
                } else {
                    ShowMessage("No Data Available");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            more_videos.setVisibility(View.GONE);
        }

    }
}

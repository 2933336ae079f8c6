/*
 * Binds AllCategoriesPojo items to RecyclerView rows that show a title and a thumbnail, and opens
 * Youtubeplayer when a thumbnail is tapped. The count and every bound row come from liveList, the
 * list passed to the constructor.
 */
package lanrania.com.tvnxt;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IndichnalAdapter extends RecyclerView.Adapter<IndichnalAdapter.MyviewHolder> {

    ImageView img_videoimage;
    private Context context;
    private List<AllCategoriesPojo> individualList;
    private ArrayList<String> item_disabilities;
    public String addString = "";
    private List<AllCategoriesPojo> liveList;
    public int row_index = 0;
    public static String ProcedureLocation;
    PreferenceUtils pref;
    private static final String TAG = IndichnalAdapter.class.getSimpleName();

    public IndichnalAdapter(Context context, List<AllCategoriesPojo> liveList) {
        this.context = context;
        this.liveList = liveList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_width and layout_height set on the row's root
        // are ignored.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_indivisualchaneladaptr, null);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {

        final AllCategoriesPojo details = liveList.get(position);

        holder.txt_chaneltitle.setText(details.getSubCategory_name());

        final String imgUrl = details.getSubCategoryImage();
        // Only spaces are escaped: "a b.jpg" becomes "a%20b.jpg", and other characters reach
        // Picasso unchanged; a failed load shows the tvnext drawable.
        final String encodedUrl = imgUrl.replace(" ", "%20");


        Picasso.with(context)
                .load(encodedUrl)
                .error(R.drawable.tvnext)
                .into(holder.img_videoimage);

        // The listener captures this row's details, so each bind of a recycled holder installs a
        // new listener for the new item. The player receives the category from
        // getSub_category_name, the title from getSubCategory_name, the unescaped image URL and a
        // fixed "Description" string.
        holder.img_videoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in = new Intent(context, Youtubeplayer.class);
                in.putExtra("category", details.getSub_category_name());
                in.putExtra("video_url", details.getVideo_url());
                in.putExtra("video_title", details.getSubCategory_name());
                in.putExtra("vid_description","Description");
                in.putExtra("vid_image",details.getSubCategoryImage());
                context.startActivity(in);
            }
        });



    }


    @Override
    public int getItemCount() {
        return liveList.size();
    }

    /**
     * Looks up the title and thumbnail once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {


        TextView txt_chaneltitle,txt_seemore;
        RecyclerView recycle_sub_categories;
        ImageView img_videoimage;

        public MyviewHolder(View view) {
            super(view);
            txt_chaneltitle = (TextView) view.findViewById(R.id.title);
            img_videoimage=(ImageView)view.findViewById(R.id.img_videoimage);

        }

    }
}

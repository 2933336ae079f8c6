/*
 * Binds video entries, held as AllCategoriesPojo items, to RecyclerView rows that show a title and
 * a thumbnail. Each bind sets the title, loads the thumbnail through Picasso with a fallback
 * drawable, and attaches a click handler to the thumbnail that opens Youtubeplayer. That handler
 * passes the item's category, video URL, title, a fixed description and its image URL as intent
 * extras. The list is held by reference and read on every bind and count, and a nested round-image
 * Picasso transformation and date, age and string helpers sit alongside.
 */
package lanrania.com.tvnxt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Subcategoryvideos extends RecyclerView.Adapter<Subcategoryvideos.MyviewHolder> {

    ImageView img_videoimage;
    public String addString = "";
    public int  row_index = 0;

    public static String ProcedureLocation;


    PreferenceUtils pref;

    private Context context;
    /**
     * The caller's list, held by reference; getItemCount returns its size.
     */
    private List<AllCategoriesPojo> videosList;

    private List<AllCategoriesPojo> individualList;
    private ArrayList<String> item_disabilities;
    private static final String TAG = Subcategoryvideos.class.getSimpleName();

    public Subcategoryvideos(Context context, List<AllCategoriesPojo> videosList) {
        this.context = context;
        this.videosList = videosList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from R.layout.custom_more_sub, which must define both R.id.title and
        // R.id.img_videoimage.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_more_sub, null);
        return new MyviewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        // position indexes videosList directly, so the list must not shrink without the adapter
        // being notified.
        final AllCategoriesPojo details = videosList.get(position);
        // The row title is getSubCategory_name, the same value sent as video_title when the
        // thumbnail is tapped.
        holder.txt_chaneltitle.setText(details.getSubCategory_name());

        String img_url=details.getSubCategoryImage();
        // Only spaces become %20; a null image URL throws here because replace is called on it.
        img_url=img_url.replace(" ","%20");

        // A failed load shows the tvnext drawable in the thumbnail.
        Picasso.with(context)
                .load(img_url)
                .error(R.drawable.tvnext)
                .into(holder.img_videoimage);



        holder.img_videoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent player = new Intent(context, Youtubeplayer.class);
                // category comes from getSub_category_name while video_title comes from
                // getSubCategory_name, two separate getters. vid_description is always the literal
                // "Description", and vid_image is the raw URL without the space escaping applied
                // above.
                player.putExtra("category",details.getSub_category_name());
                player.putExtra("video_url",details.getVideo_url());
                player.putExtra("video_title",details.getSubCategory_name());
                player.putExtra("vid_description","Description");
                player.putExtra("vid_image",details.getSubCategoryImage());
                // Started from the adapter's context; since details is final, the extras describe
                // the item bound when this listener was set.
                context.startActivity(player);

            }
        });



    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    /**
     * Crops a bitmap to a circle on a canvas one pixel wider and taller than the source and
     * strokes a white ring over its edge. Being an inner class, it needs the adapter's context for
     * the ring colour.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;
        @Override
        public Bitmap transform(Bitmap source) {
            if (source == null || source.isRecycled()) {
                return null;
            }
            final int width = source.getWidth() + borderwidth;
            final int height = source.getHeight() + borderwidth;
            // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent
            // in the result.
            Bitmap result = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);

            // The radius comes from the shorter side: a 60x90 source gives a 61x91 bitmap, radius
            // 30.5, centred at (30, 45) after integer division.
            int size = Math.min(width, height);
            float radius = size / 2f;
            canvas.drawCircle(width / 2, height / 2, radius, paint);

            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            // The ring colour is read from the adapter's context each time a bitmap is
            // transformed.
            paint.setColor(context.getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            canvas.drawCircle(width / 2, height / 2, radius-borderwidth/2, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle its input;
            // this skips recycling when the same object would be returned.
            if (result != source) {
                source.recycle();
            }
            return result;

        }

        @Override
        public String key() {
            // Picasso folds this key into its cache key, so round and plain copies of a URL are
            // cached separately.
            return "circle";
        }
    }


    public class MyviewHolder extends RecyclerView.ViewHolder {


        TextView txt_chaneltitle,txt_seemore;
        ImageView img_videoimage;

        public MyviewHolder(View view) {
            super(view);

            txt_chaneltitle = (TextView) view.findViewById(R.id.title);
            // Both ids must exist in custom_more_sub, or binding throws on the null view.
            img_videoimage  = (ImageView) view.findViewById(R.id.img_videoimage);

        }
    }

    /**
     * month is zero-based as in Calendar. The age is reduced by one while today's month and day are
     * still before the birth month and day.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Example: a birthday in March checked on that same March day has equal months and a day
        // that is not earlier, so no year is taken off; checked the day before, the day test is
        // true and the age drops by one.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return String.valueOf(age);
    }

    /**
     * Turns a year-month-day string into month-day-year with dashes. Text that does not match the
     * input pattern has its stack trace printed and the method returns null.
     */
    private String dateFormat(String date){


        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "MM-dd-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date_Release = inputFormat.parse(date);
            str = outputFormat.format(date_Release);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  str;
    }


    /**
     * Uses String.split on commas, so trailing empty pieces are dropped: "x,y,," gives ["x", "y"].
     */
    private String[] stringSplit(String data){
        return data.split(",");


    }

    private Drawable getImage(String mImagename){
        return null;
    }



}

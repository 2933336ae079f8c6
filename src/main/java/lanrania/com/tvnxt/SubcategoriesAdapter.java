/*
 * Binds a list of AllCategoriesPojo sub-categories to RecyclerView rows that show only an image.
 * Each bind loads the item's image URL through Picasso with a fallback drawable. A tap on the
 * image writes the chosen sub-category's id and title to PreferenceUtils and then opens
 * MoreSubCategoriesVideos, so the selection travels through PreferenceUtils rather than intent
 * extras. The adapter keeps the caller's list by reference and reads it on every bind and count,
 * and a nested round-image Picasso transformation and small date, age and string helpers sit
 * alongside.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubcategoriesAdapter extends RecyclerView.Adapter<SubcategoriesAdapter.MyviewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; the position passed to onBindViewHolder indexes it directly
     * and getItemCount reports its size.
     */
    private List<AllCategoriesPojo> subCategoriesList;
    private static final String TAG = SubcategoriesAdapter.class.getSimpleName();
    /**
     * Assigned a new PreferenceUtils inside every click handler rather than once in the
     * constructor.
     */
    PreferenceUtils pref;

    public SubcategoriesAdapter(Context context, List<AllCategoriesPojo> subCategoriesList) {
        this.context = context;
        this.subCategoriesList = subCategoriesList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row comes from R.layout.sub_categories, which must define R.id.img_videoimage for
        // the holder lookup to succeed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_categories, null);
        return new MyviewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        final AllCategoriesPojo details = subCategoriesList.get(position);

       String img_url=details.getSubCategoryImage();
        // Only spaces are percent-encoded before Picasso gets the URL; no other character is
        // escaped, and a null image URL throws here because replace is called on it.
        img_url=img_url.replace(" ","%20");

        // If the load fails Picasso shows tvnextdashboard in the image view instead.
        Picasso.with(context)
                .load(img_url)
                .error(R.drawable.tvnextdashboard)
                .into(holder.img_videoimage);


        holder.img_videoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // details is final, so the handler writes the item bound when this listener was
                // set, not whatever the holder shows later.
                pref = new PreferenceUtils(context);
                pref.setSubCatId(details.getSub_category_id());
                pref.setSubCattitle(details.getSubCategory_name());
                // The intent carries no extras; the id and title were written to PreferenceUtils
                // just before it starts.
                Intent i = new Intent(context, MoreSubCategoriesVideos.class);
                context.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        return subCategoriesList.size();
    }

    /**
     * Picasso transformation that crops a bitmap to a circle and strokes a thin white ring over
     * its edge. It is an inner class because it reads the adapter's context for the ring colour,
     * so it can only be created through an adapter instance.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;
        @Override
        public Bitmap transform(Bitmap source) {
            if (source == null || source.isRecycled()) {
                return null;
            }
            // The output is one pixel larger than the source on each axis: a 100x80 source gives a
            // 101x81 bitmap, radius 40.5 and centre (50, 40) after integer division.
            final int width = source.getWidth() + borderwidth;
            final int height = source.getHeight() + borderwidth;
            Bitmap result = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // CLAMP repeats the edge pixels of the source, so the extra row and column inside the
            // circle are filled instead of left empty.
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);

            int size = Math.min(width, height);
            float radius = size / 2f;
            canvas.drawCircle(width / 2, height / 2, radius, paint);

            // The shader is cleared so the second circle draws a solid white stroke over the image
            // instead of more image pixels.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(context.getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            // borderwidth / 2 is integer division, so with a width of 1 the ring is drawn at the
            // full radius.
            canvas.drawCircle(width / 2, height / 2, radius-borderwidth/2, paint);
            // Picasso requires a transformation that returns a new bitmap to recycle its input;
            // the check keeps the returned bitmap from being recycled when they are the same
            // object.
            if (result != source) {
                source.recycle();
            }
            return result;

        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, keeping transformed and plain copies of one
            // URL apart in the cache.
            return "circle";
        }
    }






    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView img_videoimage;

        public MyviewHolder(View view) {
            super(view);

            // The item layout must define this id, otherwise img_videoimage stays null and binding
            // throws when it sets the listener.
            img_videoimage = (ImageView) view.findViewById(R.id.img_videoimage);
        }
    }

    /**
     * month is zero-based as in Calendar. The age drops by one while today's month and day are
     * before the birth month and day. For example, 18 July 2000 checked on 29 May 2024 gives "23".
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return String.valueOf(age);
    }

    /**
     * Reorders a year-month-day string into month-day-year with dashes; the field values
     * themselves are unchanged. Input that does not match has its stack trace printed and null is
     * returned. Both formats use the default locale and time zone.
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
     * Splits on every comma with String.split, which drops trailing empty strings: "a,,b," gives
     * ["a", "", "b"].
     */
    private String[] stringSplit(String data){
        return data.split(",");


    }

    private Drawable getImage(String mImagename){
        return null;
    }
}

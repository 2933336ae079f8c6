/*
 * Binds a list of subcategory items to RecyclerView rows that show each item's name and an image
 * loaded with Picasso. Tapping a row's image saves that subcategory's id and title through
 * PreferenceUtils and starts MoreSubCategoriesVideos with a plain intent, so the choice travels
 * through preferences rather than intent extras. The class also holds age and date-format helpers
 * and a Picasso transform that crops a bitmap into a circle with a white outline.
 */
package lanrania.com.tvnxt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class SeeMoreAdapter extends RecyclerView.Adapter<SeeMoreAdapter.MyviewHolder>  {

    private static final String TAG = SeeMoreAdapter.class.getSimpleName();
    private List<AllCategoriesPojo> individualList;
    ImageView img_videoimage;
    private ArrayList<String> item_disabilities;
    private List<AllCategoriesPojo> subCategoriesList;
    public String addString = "";
    public int row_index = 0;
    private Context context;
    PreferenceUtils pref;

    public static String ProcedureLocation;
    /**
     * The list is stored as given, not copied, so later changes to it show once the adapter is
     * notified; getItemCount reads its size.
     */
    public SeeMoreAdapter(Context context, List<AllCategoriesPojo> subCategoriesList) {
        this.context=context;
        this.subCategoriesList=subCategoriesList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row layout's root layout_ attributes have no
        // parent to apply to.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_more, null);

        return new MyviewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        final AllCategoriesPojo details = subCategoriesList.get(position);

        holder.txt_chaneltitle.setText(details.getSubCategory_name());
        // Spaces are percent-encoded so image URLs containing them load, and the tvnext drawable
        // is shown when loading fails. A null image URL would throw here, since replace is called
        // on it.
        Picasso.with(context).load(details.getSubCategoryImage().replace(" ", "%20")).error(R.drawable.tvnext).into(holder.img_videoimage);

        holder.img_videoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PreferenceUtils on each click re-points the shared static preferences with
                // this adapter's context before the two writes.
                pref = new PreferenceUtils(context);
                pref.setSubCatId(details.getSub_category_id());
                pref.setSubCattitle(details.getSubCategory_name());

                Intent btn=new Intent(context,MoreSubCategoriesVideos.class);
                context.startActivity(btn);

            }
        });
    }


    @Override
    public int getItemCount() {
        return subCategoriesList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView txt_chaneltitle;
        ImageView img_videoimage;
        TextView txt_seemore;

        public MyviewHolder(View view) {
            super(view);

            txt_chaneltitle = (TextView)view.findViewById(R.id.title);

            img_videoimage=(ImageView)view.findViewById(R.id.img_videoimage);
        }
    }

    /**
     * month is zero-based, as with Calendar.set. Age drops by one if today's month and day are
     * before the birth month and day, e.g. born on 18 July and today is 29 May.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Compares month first and day only within the same month, so a birthday that falls today
        // counts as already reached.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        return String.valueOf(age);
    }

    /**
     * Rewrites "yyyy-MM-dd" text into "MM-dd-yyyy" order and returns null when parsing fails. Both
     * formats use the default locale, and the parser is lenient, so out-of-range fields roll over
     * instead of failing.
     */
    private String dateFormat(String regDate){

        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "MM-dd-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(regDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public class ImageTrans_CircleTransform implements Transformation {

        int borderwidth = 1;

        @Override
        public Bitmap transform(Bitmap source) {
            if (source == null || source.isRecycled()) return null;
            // The output is one pixel larger than the source each way. A 100x80 source gives a
            // 101x81 bitmap, radius 40.5, and centre (50, 40) from integer division.
            int width = source.getWidth() + borderwidth;
            int height = source.getHeight() + borderwidth;
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            Canvas canvas = new Canvas(output);
            float radius = ((width > height) ? height : width) / 2f;   //takes the lower of width and height
            float centerX = width / 2;
            float centerY = height / 2;
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(context.getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            // borderwidth / 2 is integer division, so with a width of 1 this subtracts 0 and the
            // outline is drawn on the filled circle's radius.
            radius -= borderwidth / 2;
            canvas.drawCircle(centerX, centerY, radius, paint);

            // Picasso expects a transform to recycle the source when it returns a different
            // bitmap; output is always a new bitmap here, so the source is always recycled.
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
    private String[] stringSplit(String procedures_list) {
        // Splits on every comma without trimming, so "a, b" gives "a" and " b"; trailing empty
        // strings are dropped.
        return procedures_list.split(",");
    }
    private Drawable getImage(String str_image) {
        return null;
    }
}

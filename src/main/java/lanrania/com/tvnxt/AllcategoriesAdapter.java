/*
 * Shows a vertical list of categories in which each row holds a title, a "see more" link and a
 * nested horizontal list of that category's videos, fed by SubcategoriesAdapter. Tapping the title
 * or the link writes the category's id and title into PreferenceUtils and then opens MoreMovies
 * with a bare Intent. Those preferences are therefore the only data handed to the next screen.
 */
package lanrania.com.tvnxt;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AllcategoriesAdapter extends RecyclerView.Adapter<AllcategoriesAdapter.MyviewHolder> {
    private Context context;
    private List<AllCategoriesPojo> categoriesList;
    PreferenceUtils pref;

    /**
     * The list is kept by reference, so later changes to it appear only once RecyclerView is
     * notified of them.
     */
    public AllcategoriesAdapter(Context context, List<AllCategoriesPojo> categoriesList)
    {
        this.context = context;
        this.categoriesList  = categoriesList;
    }
    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_categories, null);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        // details is final so that both click listeners capture this bind's category; a recycled
        // holder gets fresh listeners on its next bind.
        final AllCategoriesPojo details = categoriesList.get(position);

        holder.txt_chaneltitle.setText(details.getCategory());
        // A new child adapter is built on every bind and replaces whatever adapter a recycled row
        // showed before.
        SubcategoriesAdapter mAdapter = new SubcategoriesAdapter(context,details.getVideosList());
        holder.recycle_sub_categories.setAdapter(mAdapter);
        holder.txt_chaneltitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref = new PreferenceUtils(context);
                pref.setCatId(details.getCategoryid());
                pref.setCattitle(details.getCategory());

                Intent in = new Intent(context,MoreMovies.class);
                context.startActivity(in);
            }
        });
        // Does exactly what a tap on the title does.
        holder.txt_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref = new PreferenceUtils(context);
                pref.setCatId(details.getCategoryid());
                pref.setCattitle(details.getCategory());

                Intent in = new Intent(context,MoreMovies.class);
                context.startActivity(in);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return categoriesList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycle_sub_categories;
        TextView txt_chaneltitle,txt_seemore;
        public MyviewHolder(View itemView) {
            super(itemView);
            txt_chaneltitle = (TextView)itemView.findViewById(R.id.txt_chaneltitle);
            txt_seemore = (TextView)itemView.findViewById(R.id.txt_seemore);
            recycle_sub_categories = (RecyclerView)itemView.findViewById(R.id.sub_categories);
            // The horizontal layout manager is set once per holder here, not in onBindViewHolder,
            // so recycled rows keep it and only their adapter changes.
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recycle_sub_categories.setLayoutManager(linearLayoutManager);
        }
    }
}

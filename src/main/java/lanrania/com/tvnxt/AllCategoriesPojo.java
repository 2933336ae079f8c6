/*
 * Carries one row of the app's category data: the same class serves as a top-level category
 * (category, categoryid and a videosList of children), as a sub-category or live item
 * (sub_category_id, subCategory_name, subCategoryImage, video_url), or as a video. Dashboard fills
 * instances through the setters from the server's JSON. titled filters a list by the
 * subCategory_name text for the list screens' search.
 */
package lanrania.com.tvnxt;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for a category, a sub-category or a video, with no validation; every field stays
 * null until its setter is called.
 */
public class AllCategoriesPojo {
    String category,categoryid;
    /**
     * Children of a category; Dashboard sets it to that category's sub-categories.
     */
    List<AllCategoriesPojo> videosList;
    /**
     * subCategory_name and sub_category_name are separate fields; titled and Dashboard's setters
     * use subCategory_name.
     */
    String sub_category_id,subCategory_name,sub_category_name,subCategoryImage;
    String video_url,video_title,vid_image,category_name,videocategoryid;

    /** The items whose title (getSubCategory_name) holds the text, ignoring case: a list screen's search. */
    static List<AllCategoriesPojo> titled(List<AllCategoriesPojo> items, String text) {
        // A new list is returned and the input is left unchanged; matches keep the input's order.
        List<AllCategoriesPojo> found = new ArrayList<>();
        for (AllCategoriesPojo pojo : items) {
            // Both sides are lowercased before contains, so "MA" matches "Drama" and "Romance",
            // and an empty text matches every item. The lowercasing uses the default locale. A
            // null title on any item, or a null text, throws NullPointerException.
            if (pojo.getSubCategory_name().toLowerCase().contains(text.toLowerCase())) {
                found.add(pojo);
            }
        }
        return found;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public List<AllCategoriesPojo> getVideosList() {
        return videosList;
    }

    public void setVideosList(List<AllCategoriesPojo> videosList) {
        this.videosList = videosList;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getSubCategory_name() {
        return subCategory_name;
    }

    public void setSubCategory_name(String subCategory_name) {
        this.subCategory_name = subCategory_name;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public String getSubCategoryImage() {
        return subCategoryImage;
    }

    public void setSubCategoryImage(String subCategoryImage) {
        this.subCategoryImage = subCategoryImage;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public void setVid_image(String vid_image) {
        this.vid_image = vid_image;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setVideocategoryid(String videocategoryid) {
        this.videocategoryid = videocategoryid;
    }
}

/*
 * Plain data holder for one banner: a title, a short note, a link URL, an image and two product
 * fields. All of them are strings with matching getters and setters and no checks, so each field
 * stays null until its setter is called.
 */
package lanrania.com.tvnxt;

public class BannerPojo {
    /**
     * The fields are package-private, so classes in this package can also read and write them
     * without going through the accessors.
     */
    String productCategoryType;
    String banner_url;
    String banner_image,banner_short_note,banner_title;
    String productStatusValue;

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_short_note() {
        return banner_short_note;
    }

    public void setBanner_short_note(String banner_short_note) {
        this.banner_short_note = banner_short_note;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getProductCategoryType() {
        return productCategoryType;
    }

    public void setProductCategoryType(String productCategoryType) {
        this.productCategoryType = productCategoryType;
    }

    public String getProductStatusValue() {
        return productStatusValue;
    }

    public void setProductStatusValue(String productStatusValue) {
        this.productStatusValue = productStatusValue;
    }
}

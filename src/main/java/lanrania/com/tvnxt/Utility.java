/*
 * Builds each server endpoint URL by appending a fixed path to one base URL, and holds the shared
 * message shown when a request cannot complete.
 */
package lanrania.com.tvnxt;

public class Utility {
    static String MAIN_URL = System.getProperty("tvnxt.server", "https://api.service.example/");
/* Util Methods
 1.Splash_screen ,2.Register ,3.Otp ,4.Login ,5.Live ,6.Events , 7.Image_Gallery
 9. Feed_Back , 10. Profile
*/

    // Internet Connection
    public static String str_internet = "Sorry, Please check your Internet Connection!";

    public static String apiSplash()
    {
        return MAIN_URL+"api_splash";
    }

    public static String apiRegister()
    {
        return MAIN_URL+"api_register";
    } //Register
    public static String apiVerifyOtp()
    {
        return MAIN_URL+"api_otp_verify";
    } //Verify otp
    public static String apiLogin()
    {
        return MAIN_URL+"api_login";
    } //Login
    public static String apilive()
    {
        return MAIN_URL+"api_live_video";
    } // Live
    public static String apievents()
    {
        return MAIN_URL+"api_events";
    } //Events
    public static String apimagegallery()
    {
        return MAIN_URL+"api_image_gallery";
    } //Imagegalley
    public static String apivideogallery()
    {
        return MAIN_URL+"api_video_gallery";
    } //Videogalley
    public static String apifeedback()
    {
        return MAIN_URL+"api_feedback";
    } //feedback
    /**
     * Used by GetProfileTask to fetch the profile keyed by the stored mobile number.
     */
    public static String apiprofile(){
        return MAIN_URL+"api_profile";
    } // profile
    /**
     * Used by UpdateProfileTask to post the edited name, gender and email.
     */
    public static String apiupdateprofile(){
        return  MAIN_URL+"api_update_profile";
    } //update profile
    public static String apiLogout(){
        return MAIN_URL+"api_logout";
    }
    public static String apicategory(){ return MAIN_URL+"api_category"; }
    public static String apibanners(){
        return MAIN_URL+"api_banners";
    }
    public static String apitoken() {
        return MAIN_URL+"api_token";
    }
}

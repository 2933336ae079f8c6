package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

public class ProfileTest extends StubServerTest {

    @Test
    public void profileShowsTheUserAndOpensUpdate() {
        register("9000000901", "Nila", "nila@mail.example", "Female");
        signIn("9000000901");
        Profile profile = open(Profile.class);
        waitFor(() -> text(profile, R.id.t_name).equals("Nila"));
        assertEquals("9000000901", text(profile, R.id.t_mobile));
        assertEquals("nila@mail.example", text(profile, R.id.t_email));
        assertEquals("Female", text(profile, R.id.t_gender));
        click(profile, R.id.update);
        assertEquals(UpdateProfile.class.getName(), started(profile).getComponent().getClassName());
    }

    @Test
    public void unknownNumberIsToldSo() {
        signIn("9000000902");
        open(Profile.class);
        waitForToast("No profile for this mobile number");
    }

    @Test
    public void updateSavesNameAndEmailAndShowsTheProfile() {
        register("9000001001", "Gopal", "gopal@mail.example", "Male");
        signIn("9000001001");
        UpdateProfile update = open(UpdateProfile.class);
        waitFor(() -> text(update, R.id.e_name).equals("Gopal"));
        assertEquals("gopal@mail.example", text(update, R.id.e_email));
        assertEquals("9000001001", text(update, R.id.e_mobile));
        type(update, R.id.e_name, "Gopal Rao");
        type(update, R.id.e_email, "rao@mail.example");
        click(update, R.id.update);
        Activity profile = follow(update);
        assertTrue(profile instanceof Profile);
        waitFor(() -> text(profile, R.id.t_name).equals("Gopal Rao"));
        assertEquals("rao@mail.example", text(profile, R.id.t_email));
        assertEquals("Male", text(profile, R.id.t_gender));
    }

    @Test
    public void aFailedUpdateIsToldToTheUser() {
        register("9000001003", "Ravi", "ravi@mail.example", "Male");
        signIn("9000001003");
        UpdateProfile update = open(UpdateProfile.class);
        waitFor(() -> text(update, R.id.e_name).equals("Ravi"));
        unreachable(() -> {
            click(update, R.id.update);
            waitForToast(Utility.str_internet);
        });
    }

    @Test
    public void updateWithAnEmptyFieldIsFlaggedAndNotSent() {
        register("9000001002", "Uma", "uma@mail.example", "Female");
        signIn("9000001002");
        UpdateProfile update = open(UpdateProfile.class);
        waitFor(() -> text(update, R.id.e_name).equals("Uma"));
        type(update, R.id.e_name, "");
        click(update, R.id.update);
        assertEquals("Please Enter Name", ((EditText) update.findViewById(R.id.e_name)).getError().toString());
        type(update, R.id.e_name, "Uma");
        type(update, R.id.e_email, "");
        click(update, R.id.update);
        assertEquals("Please Enter Email ID", ((EditText) update.findViewById(R.id.e_email)).getError().toString());
        settle();
        assertEquals(0, requestsWith("api_update_profile", "9000001002"));
    }
}

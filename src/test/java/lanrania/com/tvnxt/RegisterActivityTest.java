package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends StubServerTest {

    private RegisterActivity fill(String mobile, String name, int gender, String email) {
        signIn(mobile);
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.name, name);
        if (gender != 0) register.findViewById(gender).performClick();
        type(register, R.id.email, email);
        return register;
    }

    @Test
    public void newUserIsRegisteredAndOpensDashboard() {
        RegisterActivity register = fill("9000000201", "Kiran", R.id.radiomale, "kiran@mail.example");
        assertEquals("9000000201", text(register, R.id.mobile));
        click(register, R.id.signup);
        assertEquals(Dashboard.class.getName(), started(register).getComponent().getClassName());
        assertTrue(post("api_profile", "mobile_no", "9000000201").contains("\"app_user_gender\":\"Male\""));
    }

    @Test
    public void knownNumberIsToldSo() {
        register("9000000202", "Meera", "meera@mail.example", "Female");
        RegisterActivity register = fill("9000000202", "Meera", R.id.radiofemale, "meera@mail.example");
        click(register, R.id.signup);
        waitForToast("This mobile number is already registered");
    }

    @Test
    public void aFailedRequestIsToldToTheUser() {
        RegisterActivity register = fill("9000000204", "Gita", R.id.radiofemale, "gita@mail.example");
        unreachable(() -> {
            click(register, R.id.signup);
            waitForToast(Utility.str_internet);
        });
    }

    @Test
    public void missingFieldsAreFlaggedInOrderAndNothingIsSent() {
        RegisterActivity register = fill("9000000203", "Ravi", 0, "ravi@mail.example");
        click(register, R.id.signup);
        assertTrue(ShadowToast.showedToast("Select Gender"));
        assertTrue(ShadowToast.showedToast("Please Select Gender"));

        register = fill("9000000203", "", R.id.radiofemale, "x@mail.example");
        click(register, R.id.signup);
        assertEquals("Enter Name", ((EditText) register.findViewById(R.id.name)).getError().toString());

        register = fill("9000000203", "Ravi", R.id.radiomale, "ravi@mail.example");
        type(register, R.id.mobile, "");
        click(register, R.id.signup);
        assertEquals("Enter Mobile Number", ((EditText) register.findViewById(R.id.mobile)).getError().toString());

        register = fill("9000000203", "Ravi", R.id.radiomale, "");
        click(register, R.id.signup);
        assertEquals("Enter Email Id", ((EditText) register.findViewById(R.id.email)).getError().toString());
        settle();
        assertEquals(0, requestsWith("9000000203"));
    }
}

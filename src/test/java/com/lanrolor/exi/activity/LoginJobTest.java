package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.calbebex.exi.activity.UserInfoEditActivity;
import com.galrario.struct.ProjectApplication;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Log in, sign up and the account, through the main screen's personal centre. */
public class LoginJobTest extends AppRunner {

	private static final String PHONE = "13912345678";

	/**
	 * Set by centre; row, shown and the main.resume() calls need centre to have run first.
	 */
	private ActivityController<MainActivityNew> main;

	/** The main screen on its personal-centre tab. */
	private MainActivityNew centre() {
		main = Robolectric.buildActivity(MainActivityNew.class).setup();
		((TabHost) main.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	/** Taps a row of the personal centre and opens the screen it starts. */
	private Activity row(int id) throws Exception {
		tap(main.get(), id);
		// The main screen is paused, as starting another screen would pause it, so a later
		// main.resume() refreshes the centre.
		main.pause();
		return follow(main.get());
	}

	private String shown() {
		return texts(main.get().getWindow().getDecorView());
	}

	/** The code that the SMS brought to the phone, as the user reads it. */
	private String sms(String type) {
		// Reads the code the server recorded as sent to this phone for the type, such as login or
		// findPasswd.
		return server.sentCode(PHONE, type);
	}

	/** No code or password stands in a request's address, where the network and its logs see it. */
	private void noSecretInUrls() {
		// (?s) lets . match line breaks, so validateCode=, passwd= or Pwd= anywhere in the
		// recorded requests fails the test.
		assertFalse(server.requests.toString(), server.requests.toString().matches("(?s).*(validateCode|passwd|Pwd)=.*"));
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void logInWithSmsCode() throws Exception {
		centre();
		assertTrue(shown().contains("登录/注册"));
		final Activity login = row(R.id.personal_info_rl);
		assertEquals(LoginActivity.class, login.getClass());

		// A four-digit number is refused on the screen with a toast.
		type(login, R.id.regist_phone_et, "1234");
		tap(login, R.id.regist_auth_code_but);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(login, R.id.regist_phone_et, PHONE);
		tap(login, R.id.regist_auth_code_but);
		// After a send, the code button shows a countdown in seconds, such as 59s.
		waitFor(() -> text(login, R.id.regist_auth_code_but).matches("\\d+s"));
		tap(login, R.id.voice_code_tv);
		waitFor(() -> text(login, R.id.voice_code_tv).contains("后可再次发送语音验证码"));

		// With the code field empty, the screen refuses with its own toast.
		tap(login, R.id.regist_but_rl);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// 000000 is not the sent code, so the server's error is what the toast shows.
		type(login, R.id.regist_code_et, "000000");
		tap(login, R.id.regist_but_rl);
		waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		tap(login, R.id.regist_agreement_tv2);
		assertEquals(ServeClauseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// The real code logs in and closes the screen; the centre then shows the default name,
		// "用户" followed by the phone's last four digits.
		type(login, R.id.regist_code_et, sms("login"));
		tap(login, R.id.regist_but_rl);
		waitFor(() -> login.isFinishing());
		noSecretInUrls();
		main.resume();
		assertTrue(shown(), shown().contains("用户5678\n" + PHONE));
		// A session-only request made with the session id saved at login answers with code 200.
		assertEquals(200, api("message/type.json?sessionId=" + ProjectApplication.save.sessionId)
				.getAsJsonObject("stateVO").get("code").getAsInt());
	}

	@Test
	public void newPhoneCompletesProfile() throws Exception {
		Activity perfect = signUp(PHONE);
		assertEquals(MainActivityNew.class.getName(), shadowOf(perfect).getNextStartedActivity().getComponent().getClassName());
		noSecretInUrls();
		centre();
		assertTrue(shown(), shown().contains("小王\n" + PHONE));
	}

	@Test
	public void olderProfileScreenSendsTheTypedName() throws Exception {
		// The code is requested through the api, so the older profile screen gets the phone and
		// the code in its intent.
		api("user/mdnValidate.json?type=login&mdn=" + PHONE);
		final Activity perfect = open(com.calbebex.exi.activity.PerfectUserInfoActivity.class,
				new Intent().putExtra("phone", PHONE).putExtra("code", sms("login")));
		type(perfect, R.id.perfect_username_et, "小李");
		tap(perfect, R.id.perfect_regist_but);
		waitFor(() -> perfect.isFinishing());
		noSecretInUrls();
		centre();
		assertTrue(shown(), shown().contains("小李\n" + PHONE));
	}

	@Test
	public void findPassword() throws Exception {
		signUp(PHONE);
		final Activity find = open(FindPasswordActivity.class, new Intent());
		type(find, R.id.forget_pw_phone_et, PHONE);
		tap(find, R.id.forget_auth_code_but);
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The wrong code gets past the first screen; the submit on the reset screen is where it
		// fails, and that screen stays open, while the real code closes it.
		for (final String code : new String[] { "000000", sms("findPasswd") }) {
			type(find, R.id.forget_code_et, code);
			tap(find, R.id.forget_next_but);
			final Activity reset = follow(find);
			type(reset, R.id.reset_news_passw_et, "abc123");
			tap(reset, R.id.reset_passw_submit_but);
			waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(code.equals("000000") ? "验证码错误" : "重置密码成功"));
			assertEquals(!code.equals("000000"), reset.isFinishing());
		}
		noSecretInUrls();
	}

	/** The older twins of the login, pay-password and reset screens: the server checks the code; the body carries the secrets. */
	@Test
	public void olderTwinsLogInSetThePayPasswordAndResetThePassword() throws Exception {
		final Activity login = open(com.calbebex.exi.activity.LoginActivity.class, new Intent());
		type(login, R.id.regist_phone_et, PHONE);
		tap(login, R.id.regist_auth_code_but);
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		tap(login, R.id.regist_agreement_cb);
		type(login, R.id.regist_code_et, "000000");
		tap(login, R.id.regist_but_rl);
		waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.regist_code_et, sms("login"));
		tap(login, R.id.regist_but_rl);
		waitFor(() -> login.isFinishing());
		Activity pay = open(com.calbebex.exi.activity.PayPasswordActivity.class, new Intent());
		type(pay, R.id.new_pay_passd_et, "123456");
		tap(pay, R.id.fix_pay_passd_but);
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		api("user/mdnValidate.json?type=findPasswd&mdn=" + PHONE);
		final Activity reset = open(com.calbebex.exi.activity.ResetPasswordActivity.class,
				new Intent().putExtra("phone", PHONE).putExtra("code", sms("findPasswd")));
		type(reset, R.id.reset_news_passw_et, "abc123");
		tap(reset, R.id.reset_passw_submit_but);
		waitFor(() -> reset.isFinishing());
		noSecretInUrls();
	}

	@Test
	public void setAndChangePayPassword() throws Exception {
		signUp(PHONE);
		centre();
		final Activity pay = row(R.id.personal_pay_passd_rl);
		// Each step is the old password, the new password and the expected toast: a first set
		// without an old password, a wrong old password, then the right one.
		String[][] steps = { { "", "123456", "设置成功" }, { "000000", "654321", "原支付密码错误" }, { "123456", "654321", "设置成功" } };
		for (final String[] step : steps) {
			// Clearing the toasts lets the wait see this step's toast and not the previous step's.
			ShadowToast.reset();
			type(pay, R.id.old_pay_passd_et, step[0]);
			type(pay, R.id.new_pay_passd_et, step[1]);
			tap(pay, R.id.fix_pay_passd_but);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		noSecretInUrls();
	}

	@Test
	public void editProfile() throws Exception {
		signUp(PHONE);
		centre();
		final Activity edit = row(R.id.personal_info_rl);
		assertEquals(UserInfoEditActivity.class, edit.getClass());
		tap(edit, R.id.personal_nickname_rl);
		nameDialog("洗衣达人");
		tap(edit, R.id.personal_phone_rl);
		// The phone row opens the same name dialog, so the same helper fills it.
		nameDialog("13800001111");
		tap(edit, R.id.personal_sex_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.female_rb).performClick();
		tap(edit, R.id.personal_birthday_rl);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May and the saved birthday is 1990-05-08.
		picker.updateDate(1990, 4, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final String session = ProjectApplication.save.sessionId;
		// Waits until the server holds all four edits; the regex also needs the fields in this
		// order.
		waitFor(() -> api("user/edit.json?sessionId=" + session).getAsJsonObject("userVO").toString()
				.matches(".*\"mdn\":\"13800001111\".*\"name\":\"洗衣达人\".*\"sex\":\"female\",\"birthday\":\"1990-05-08\".*"));
		settle();
		assertEquals("洗衣达人 13800001111 女 1990-05-08", text(edit, R.id.presonal_nickname_tv) + " " + text(edit, R.id.presonal_phone_tv)
				+ " " + text(edit, R.id.presonal_sex_tv) + " " + text(edit, R.id.presonal_birthday_tv));
		// Finishing the edit screen and resuming main makes the centre show the new name and
		// phone.
		edit.finish();
		main.resume();
		assertTrue(shown(), shown().contains("洗衣达人\n13800001111"));
	}

	private static void nameDialog(String value) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_for_name_et)).setText(value);
		dialog.findViewById(R.id.dialog_for_name_ok).performClick();
	}

	@Test
	public void logOut() throws Exception {
		signUp(PHONE);
		centre();
		Activity settings = row(R.id.personal_setting_rl);
		// Exiting starts the login screen and ends the saved login; the centre then shows its
		// prompt again, and the balance row opens login.
		tap(settings, R.id.exit_but_rl);
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		main.resume();
		assertTrue(shown(), shown().contains("登录/注册"));
		assertFalse(ProjectApplication.save.isLogin(main.get()));
		assertEquals(LoginActivity.class, row(R.id.personal_balance_rl).getClass());
	}
}

/*
 * Each test first opens one painted face through the gallery path. It then drives the editor's
 * main screen: the compare button, saving with a storage permission request and handing off to the
 * share screen, leaving a makeup menu, the share screen's buttons and back press, a save that
 * cannot write, the leave-without-saving question, and picking another photo from the editor.
 */
package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import yuth.photo.face.makeup.amblem.inc.util.CameraUtil;
import yuth.photo.face.makeup.amblem.inc.view.FaceView;

/** The editor's main screen: compare, save and share, leaving, another photo. */
@RunWith(RobolectricTestRunner.class)
public class EdicaoTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private FaceMakeup_Acitivy ac;

	/**
	 * Runs before every test, so each one starts with a fresh editor holding one detected face.
	 */
	@Before
	public void abrirFoto() throws Exception {
		ac = Fotos.abrirPelaGaleria(Fotos.umRosto(pasta.getRoot()));
	}

	@Test
	public void compararEsmaeceEVoltaEDepoisOBotaoVoltaAFuncionar() throws Exception {
		View comparar = ((ViewGroup) ac.findViewById(R.id.pnlCompare)).getChildAt(0);
		assertEquals(View.VISIBLE, ac.findViewById(R.id.pnlCompare).getVisibility());

		// The compare button must be disabled while its effect runs and enabled again afterwards.
		// A further second on the looper must leave no task scheduled behind it.
		comparar.performClick();
		assertFalse(comparar.isEnabled());
		Fotos.esperar(comparar::isEnabled);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void salvarPedePermissaoGravaOJpegEAbreOCompartilhamento() throws Exception {
		// Without permission, clicking save must request WRITE_EXTERNAL_STORAGE; Robolectric
		// records this as both a request and a started permission activity.
		ac.findViewById(R.id.btnSaveImage).performClick();
		ShadowActivity.PermissionsRequest pedido = shadowOf(ac).getLastRequestedPermission();
		assertTrue(java.util.Arrays.asList(pedido.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(ac).getNextStartedActivity().getAction());

		Application app = RuntimeEnvironment.getApplication();
		// The grant is applied first, then the result is delivered, so the save path finds the
		// permission in place. The two entries in the result array assume two permissions were
		// requested.
		shadowOf(app).grantPermissions(pedido.requestedPermissions);
		ac.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });

		// Saving must write a non-empty .jpg in a "Face Makeup" folder and broadcast its file URI.
		// It must also start the share screen with the file's "path" and finish the editor.
		Intent compartilhar = shadowOf(ac).getNextStartedActivity();
		File jpeg = new File(compartilhar.getStringExtra("path"));
		assertEquals("Face Makeup", jpeg.getParentFile().getName());
		assertTrue(jpeg.getName().endsWith(".jpg") && jpeg.length() > 0);
		assertEquals(Uri.fromFile(jpeg), shadowOf(app).getBroadcastIntents().get(0).getData());
		assertTrue(ac.isFinishing());

		// The share screen must display the saved image at the editor bitmap's width.
		Activity_Share share = Robolectric.buildActivity(Activity_Share.class, compartilhar).setup().get();
		Bitmap mostrada = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_final_image)).getDrawable()).getBitmap();
		assertEquals(ac.getBitmap().getWidth(), mostrada.getWidth());
	}

	@Test
	public void abrirUmMenuTiraOBotaoSalvarEVoltarOTrazDeNovo() throws Exception {
		// Opening the lipstick menu must remove the save button and hide the compare panel. A back
		// press must bring the face view and save button back.
		ac.evtShowMenuBatom(null);
		Fotos.esperar(() -> ac.findViewById(R.id.btnSaveImage) == null);
		assertEquals(View.GONE, ac.findViewById(R.id.pnlCompare).getVisibility());

		ac.onBackPressed();
		Fotos.esperar(() -> ac.findViewById(R.id.faceView) != null);
		assertNotNull(ac.findViewById(R.id.btnSaveImage));
	}

	@Test
	public void telaDeCompartilharEnviaParaOsAppsEVoltaAoInicio() throws Exception {
		// Kept so the test can check that backing out of the share screen finishes this start
		// screen.
		MainActivity inicio = MainActivity.mainactivity;
		// An existing empty file is enough here, because only its file URI goes into the send
		// intent.
		File jpeg = pasta.newFile("foto.jpg");
		Activity_Share share = Robolectric.buildActivity(Activity_Share.class,
				new Intent().putExtra("path", jpeg.getAbsolutePath())).setup().get();

		share.findViewById(R.id.share_btn_whats).performClick();
		Intent whats = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, whats.getAction());
		assertEquals("com.whatsapp", whats.getPackage());
		assertEquals(Uri.fromFile(jpeg), whats.getParcelableExtra(Intent.EXTRA_STREAM));

		// With neither app installed, each of these two buttons must only show its not-found
		// toast.
		share.findViewById(R.id.share_btn_face).performClick();
		assertEquals("Facebook App is not Found.", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.share_btn_insta).performClick();
		assertEquals("Instagram App is not Found.", ShadowToast.getTextOfLatestToast());

		// This time both apps have launcher entries and the media provider is registered, yet
		// sharing must still fail with "Image could not be shared."
		Robolectric.setupContentProvider(ProvedorVazio.class, MediaStore.AUTHORITY);
		File foto = Fotos.umRosto(pasta.getRoot());
		share = Robolectric.buildActivity(Activity_Share.class, new Intent().putExtra("path", foto.getAbsolutePath())).setup().get();
		for (String app : new String[] { "com.facebook.katana", "com.instagram.android" }) {
			ResolveInfo lancador = new ResolveInfo();
			lancador.activityInfo = new ActivityInfo();
			lancador.activityInfo.packageName = app;
			lancador.activityInfo.name = app + ".Main";
			shadowOf(share.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app), lancador);
		}
		share.findViewById(R.id.share_btn_face).performClick();
		assertEquals("Image could not be shared.", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next assertion read a new toast, not the identical earlier
		// text.
		ShadowToast.reset();
		share.findViewById(R.id.share_btn_insta).performClick();
		assertEquals("Image could not be shared.", ShadowToast.getTextOfLatestToast());

		share.findViewById(R.id.share_btn_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

		// Back must finish the old start screen, start a new MainActivity and finish the share
		// screen.
		share.onBackPressed();
		assertTrue(inicio.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());
	}

	/**
	 * Checks that the latest dialog asks dialog_return_main, clicks the given button and idles the
	 * looper so its handler runs.
	 */
	private void responder(int botao) {
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(ac.getString(R.string.dialog_return_main), ((android.widget.TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
		dialogo.getButton(botao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void salvarSemConseguirGravarAvisaEVoltarAindaPergunta() throws Exception {
		// A plain file named "Face Makeup" blocks the folder the save needs. Granting both
		// permissions up front lets the click go straight to writing.
		assertTrue(new File(new CameraUtil().getGalleryFolder(), "Face Makeup").createNewFile());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ac.findViewById(R.id.btnSaveImage).performClick();

		// A failed save must show save_error and keep the editor open. Back must still ask before
		// leaving, since nothing was saved.
		assertEquals(ac.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ac.isFinishing());
		ac.onBackPressed();
		responder(DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void voltarSemSalvarPerguntaCancelarFicaDescartarFecha() throws Exception {
		// Negative keeps the editor open; positive discards the edit and finishes the editor.
		ac.onBackPressed();
		responder(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ac.isFinishing());

		ac.onBackPressed();
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ac.isFinishing());
	}

	@Test
	public void galeriaDoEditorTrocaAFoto() throws Exception {
		// Choosing a two-face photo from inside the editor must replace the face list. The face
		// picker must appear, and the FaceView must share the new list.
		ac.evtOpenGallery(null);
		ShadowActivity shadow = shadowOf(ac);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File outra = Fotos.pintar(pasta.getRoot(), new int[] { 20, 150, 200, 250 }, new int[] { 260, 150, 200, 250 });
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(outra)));
		Fotos.esperar(() -> ac.findViewById(R.id.rostos) != null);

		assertEquals(2, ac.getFacelist().size());
		assertSame(ac.getFacelist(), ((FaceView) ac.findViewById(R.id.faceView)).getFaceList());
	}
}

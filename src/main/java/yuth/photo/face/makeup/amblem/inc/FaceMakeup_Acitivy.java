/*
 * Hosts the makeup editor: it loads one photo from an intent extra, a camera file path, intent
 * data or a gallery pick, runs face detection with landmarks on it, and keeps the resulting
 * FaceExtension list plus a current face index that the makeup handlers act on. Handlers named
 * evt* read the tapped view's tag, look up a preset in one of the op-keyed maps filled by
 * createOverlayActions, assign it to the current face and rerender, mostly through
 * executeAsyncFaceUpate. Fragment transactions swap the photo area (fragmentEdicao) and the lower
 * panel (fragmentInferior) between the main screen, the landmark view and the per-feature menus.
 * Saving writes a JPEG and then opens Activity_Share, going through an interstitial ad when one
 * has loaded.
 */
package yuth.photo.face.makeup.amblem.inc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.jalsavex.util.filters.OverlayAction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yuth.photo.face.makeup.amblem.inc.fragment.AbstractFragmentMenuInferior;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferior;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferiorBase;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferiorBatom;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferiorBlush;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferiorCilios;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferiorOpcoes;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferiorSombra;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentPhoto;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentPhotoLandmark;
import yuth.photo.face.makeup.amblem.inc.processor.FaceProcessor;
import yuth.photo.face.makeup.amblem.inc.processor.PNGOverlay;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Overlay;
import yuth.photo.face.makeup.amblem.inc.util.CameraUtil;
import yuth.photo.face.makeup.amblem.inc.util.SafeFaceDetector;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.FaceView;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

/**
 * Activity behind the editor layout and the IFMainData view of the loaded photo and faces, which
 * it exposes to its fragments through getFacelist and getBitmap.
 */
@SuppressLint("NewApi")
public class FaceMakeup_Acitivy extends AppCompatActivity implements IFMainData {

	/**
	 * Faces built by FaceProcessor.execute in updateBitmap; it stays unassigned when the detector
	 * is not operational, and showMainScreen reads its size to pick the menu.
	 */
	private List<FaceExtension> facelist;
	/**
	 * Set by saveFile from whether a path came back; onBackPressed finishes without asking only
	 * when it is true.
	 */
	private boolean imageSaved = false;
	/**
	 * Mutable ARGB_8888 copy of the last loaded image, made in updateBitmap and returned by
	 * getBitmap.
	 */
	private Bitmap bitmap = null;
	/**
	 * Index into facelist used by the evt* handlers, executeAsyncFaceUpate and the landmark
	 * fragment factory; it must stay below facelist.size() or the get calls throw.
	 */
	private int currentFaceIndex = 0;
	/**
	 * Root panel and the floating save button that evtShowMainScreenButtons adds, kept so that
	 * evtShowMenu can remove the button again once its fade-out ends.
	 */
	ViewGroup coordinatorLayout;
	View v;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = null;
	/**
	 * Request code for the gallery pick, matched in onActivityResult together with RESULT_OK.
	 */
	private static int RESULT_LOAD_GALLERY = 84;

	static {
		// Both storage permissions are asked for together, while verifyStoragePermissions checks
		// only WRITE to decide whether to ask.
		PERMISSIONS_STORAGE = new String[] {
				"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE" };
	}

	public int getCurrentFaceIndex() {
		return currentFaceIndex;
	}

	public void setCurrentFaceIndex(int currentFaceIndex) {
		this.currentFaceIndex = currentFaceIndex;
	}

	/**
	 * Preset tables keyed "op1", "op2" and so on, matching the tags of the option views; the
	 * handlers mutate these same instances, so a preset's opacity and lastProgress are shared by
	 * every face that uses it.
	 */
	private Map<String, OverlayAction> batomAction = new HashMap<String, OverlayAction>();
	private Map<String, OverlayAction> baseAction = new HashMap<String, OverlayAction>();
	private Map<String, OverlayAction> blushAction = new HashMap<String, OverlayAction>();
	private Map<String, SombraAction[]> sombraAction = new HashMap<String, SombraAction[]>();
	/**
	 * Per sombra key, the two colour integers that the four SombraAction layers of the same key
	 * are built from, exposed through getSombraActionsResumo.
	 */
	private Map<String, Integer[]> sombraActionResumo = new HashMap<String, Integer[]>();
	private Map<String, PNGOverlay.CiliosReference> ciliosAction = new HashMap<String, PNGOverlay.CiliosReference>();

	/**
	 * Set in onDestroy so that doneLodeImage can skip building a screen for an activity that is
	 * already gone.
	 */
	private boolean destroyed = false;

	/**
	 * Which of the two layouts was last committed: showMainScreen sets DEFAULT and
	 * evtShowFaceDetails sets LANDMARK_EDITION.
	 */
	private static enum TELA_ATUAL {
		DEFAULT, LANDMARK_EDITION
	}

	private TELA_ATUAL currentScreen = TELA_ATUAL.DEFAULT;

	public Map<String, OverlayAction> getBatomActions() {
		return batomAction;
	}

	public Map<String, OverlayAction> getBaseActions() {
		return baseAction;
	}

	public Map<String, OverlayAction> getBlushActions() {
		return blushAction;
	}

	public Map<String, Integer[]> getSombraActionsResumo() {
		return sombraActionResumo;
	}

	/**
	 * Fills the preset maps with keys "op" plus a counter. The first entry is put with a literal 1
	 * and the counter starts at 2, so every later put takes the current number and then increments
	 * it. The batom table gets op1 to op16, base op1 to op6, blush op1 to op7 and cilios op1 to
	 * op5. For sombra the counter restarts at 1, and each resumo put uses the same number as the
	 * following sombraAction put, so both maps share the keys op1 to op13.
	 */
	private void createOverlayActions() {

		String op = "op";
		int current = 2;
		// Each preset is a hex colour string, an Overlay blend mode and a base opacity; the later
		// batom entries switch from VIVID_LIGHT at 0.45 to COLOR_BURN at 0.6.
		batomAction.put(op + (1),
				new OverlayAction("f87dbe", Overlay.OVERLAY_MODE_VIVID_LIGHT, 0.45));// rosa

		batomAction.put(op + (current++),
				new OverlayAction("9f524a", Overlay.OVERLAY_MODE_VIVID_LIGHT,
						0.45));
		batomAction.put(op + (current++),
				new OverlayAction("bf1c47", Overlay.OVERLAY_MODE_VIVID_LIGHT,
						0.45));// vermelho
		batomAction
				.put(op + (current++), new OverlayAction("faa89c",
						Overlay.OVERLAY_MODE_VIVID_LIGHT, 0.45));
		batomAction.put(op + (current++),
				new OverlayAction("d87186", Overlay.OVERLAY_MODE_VIVID_LIGHT,
						0.45));
		batomAction.put(op + (current++),
				new OverlayAction("8c0224", Overlay.OVERLAY_MODE_VIVID_LIGHT,
						0.35));
		batomAction.put(op + (current++),
				new OverlayAction("f1c429", Overlay.OVERLAY_MODE_VIVID_LIGHT,
						0.45));
		batomAction.put(op + (current++),
				new OverlayAction("3ae86d", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));// verde
		batomAction.put(op + (current++),
				new OverlayAction("54dcf6", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));// azul
		batomAction.put(op + (current++),
				new OverlayAction("f87dbe", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));// rosa
		batomAction.put(op + (current++),
				new OverlayAction("741de0", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));
		batomAction.put(op + (current++),
				new OverlayAction("2987e7", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));
		batomAction.put(op + (current++),
				new OverlayAction("a7192f", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));
		batomAction.put(op + (current++),
				new OverlayAction("8c4daf", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));
		batomAction.put(op + (current++),
				new OverlayAction("681732", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));
		batomAction.put(op + (current++),
				new OverlayAction("1f1d1e", Overlay.OVERLAY_MODE_COLOR_BURN,
						0.6));
		// After op16 the counter holds 17, so this step leaves it at 18, and it is reset below
		// before it is read again.
		current++;

		// All six base presets share the SOFT_LIGHT mode and an opacity of 0.3 and differ only in
		// colour.
		int modeBase = Overlay.OVERLAY_MODE_SOFT_LIGHT;
		baseAction.put("op1", new OverlayAction("f5d9cb", modeBase, 0.3));
		baseAction.put("op2", new OverlayAction("edbfa7", modeBase, 0.3));
		baseAction.put("op3", new OverlayAction("eab78a", modeBase, 0.3));
		baseAction.put("op4", new OverlayAction("c5845c", modeBase, 0.3));
		baseAction.put("op5", new OverlayAction("955d38", modeBase, 0.3));
		baseAction.put("op6", new OverlayAction("583b2b", modeBase, 0.3));

		// Sombra numbering starts over at op1; the resumo put reads current without changing it,
		// and the sombraAction put then uses the same value before incrementing it.
		current = 1;
		sombraActionResumo.put(op + (current),
				new Integer[] { 0, 11881749 });
		// In most sombra presets the four layers alternate the two resumo colours, first, second,
		// first, second, with the pairs of arguments 20/0.35, 25/0.35, 15/0.3 and 5/0.3.
		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 0),
								new SombraAction(25, 0.35, 11881749),
								new SombraAction(15, 0.3, 0),
								new SombraAction(5, 0.3, 11881749),
						});
		// Prints the number after the increment, so once op1 has been stored the log shows op2,
		// the key about to be filled.
		System.out.println("EditionActivity.createOverlayActions op" + current);
		sombraActionResumo.put(op + (current), new Integer[] { 5122590,
				15367768 });
		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 5122590),
								new SombraAction(25, 0.35, 15367768),
								new SombraAction(15, 0.3, 5122590),
								new SombraAction(5, 0.3, 15367768),
						});
		System.out.println("EditionActivity.createOverlayActions op" + current);
		sombraActionResumo.put(op + (current), new Integer[] { 0, 0 });
		sombraAction.put(op + (current++), new SombraAction[] {
				new SombraAction(20, 0.35, 0), new SombraAction(25, 0.35, 0),
				new SombraAction(15, 0.3, 0), new SombraAction(5, 0.3, 0), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 0, 2359551 });
		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 0),
								new SombraAction(25, 0.35, 2359551),
								new SombraAction(15, 0.3, 0),
								new SombraAction(5, 0.3, 2359551), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 3962998,
				1021071 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 3962998),
								new SombraAction(25, 0.35, 1021071),
								new SombraAction(15, 0.3, 3962998),
								new SombraAction(5, 0.3, 1021071), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 747818,
				1281552 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 747818),
								new SombraAction(25, 0.35, 1281552),
								new SombraAction(15, 0.3, 747818),
								new SombraAction(5, 0.3, 1281552), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 14397672,
				2408191 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 14397672),
								new SombraAction(25, 0.35, 2408191),
								new SombraAction(15, 0.3, 14397672),
								new SombraAction(5, 0.3, 2408191), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 8026487,
				10789535 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 8026487),
								new SombraAction(25, 0.35, 10789535),
								new SombraAction(15, 0.3, 8026487),
								new SombraAction(5, 0.3, 10789535), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 11881749,
				14869775 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 11881749),
								new SombraAction(25, 0.35, 14869775),
								new SombraAction(15, 0.3, 11881749),
								new SombraAction(5, 0.3, 14869775), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 11638796,
				15654534 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 11638796),
								new SombraAction(25, 0.35, 15654534),
								new SombraAction(15, 0.3, 11638796),
								new SombraAction(5, 0.3, 15654534), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 15341534,
				16285118 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(20, 0.35, 15341534),
								new SombraAction(25, 0.35, 16285118),
								new SombraAction(15, 0.3, 15341534),
								new SombraAction(5, 0.3, 16285118), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 16475183,
				3376609 });

		// The last two sombra presets order their layers differently, two layers of the first
		// colour at 0.15 and 0.25, then two of the second at 0.55 and 0.65.
		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(25, 0.15, 16475183),
								new SombraAction(20, 0.25, 16475183),
								new SombraAction(5, 0.55, 3376609),
								new SombraAction(10, 0.65, 3376609), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		sombraActionResumo.put(op + (current), new Integer[] { 16728699,
				3391862 });

		sombraAction
				.put(op + (current++),
						new SombraAction[] {
								new SombraAction(25, 0.15, 16728699),
								new SombraAction(20, 0.25, 16728699),
								new SombraAction(5, 0.55, 3391862),
								new SombraAction(10, 0.65, 3391862), });
		System.out.println("EditionActivity.createOverlayActions op" + current);

		// Blush keys restart at op1; all seven use NORMAL blending with opacities between 0.2 and
		// 0.7.
		current = 2;
		blushAction.put(op + (1),
				new OverlayAction("681732", Overlay.OVERLAY_MODE_NORMAL, 0.3));
		blushAction.put(op + (current++),
				new OverlayAction("ff4436", Overlay.OVERLAY_MODE_NORMAL, 0.4));
		blushAction.put(op + (current++),
				new OverlayAction("e65708", Overlay.OVERLAY_MODE_NORMAL, 0.4));
		blushAction.put(op + (current++),
				new OverlayAction("741de0", Overlay.OVERLAY_MODE_NORMAL, 0.2));
		blushAction.put(op + (current++),
				new OverlayAction("faa89c", Overlay.OVERLAY_MODE_NORMAL, 0.6));
		blushAction.put(op + (current++),
				new OverlayAction("f87dbe", Overlay.OVERLAY_MODE_NORMAL, 0.4));
		blushAction.put(op + (current++),
				new OverlayAction("fbdfaf", Overlay.OVERLAY_MODE_NORMAL, 0.7));

		current = 2;
		// Each cilios entry pairs a direita drawable and an esquerda drawable, each followed by
		// two integers and a 1.0 scale argument.
		ciliosAction.put(op + (1), new PNGOverlay.CiliosReference(
				R.drawable.eyelash01_direita_44_32, 56, 29, 1.0,
				R.drawable.eyelash01_esquerda_64_30, 47, 22, 1.0));

		ciliosAction.put(
				op + (current++),
				new PNGOverlay.CiliosReference(R.drawable.eyelash02_direita_42_21, 42, 16,
						1.0, R.drawable.eyelash02_esquerda_42_19, 39, 16, 1.0));

		ciliosAction.put(
				op + (current++),
				new PNGOverlay.CiliosReference(R.drawable.eyelash03_direita_49_12, 49, 12,
						1.0, R.drawable.eyelash03_esquerda_45_12, 45, 12, 1.0));

		ciliosAction.put(
				op + (current++),
				new PNGOverlay.CiliosReference(R.drawable.eyelash04_direita_39_12, 39, 14,
						1.0, R.drawable.eyelash04_esquerda_41_12, 41, 10, 1.0));

		ciliosAction.put(
				op + (current++),
				new PNGOverlay.CiliosReference(R.drawable.eyelash06_direita_58_33, 58, 28,
						1.0, R.drawable.eyelash06_esquerda_48_33, 48, 26, 1.0));

	}

	/**
	 * Starts the system picker on external images; the chosen image comes back through
	 * onActivityResult with RESULT_LOAD_GALLERY.
	 */
	public void evtOpenGallery(View view) {
		Intent gallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(gallery, RESULT_LOAD_GALLERY);
	}

	@Override
	public List<FaceExtension> getFacelist() {
		return facelist;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Applies or clears the batom preset on the current face. The tag must be "reset" or one of
	 * the batom keys; any other tag gets null from the map and the action is then dereferenced.
	 */
	public void evtChangeBatom(View view) {

		String tag = view.getTag().toString();

		FaceExtension faceExtension = facelist.get(currentFaceIndex);
		// The option panel is looked up first because the show and hide helpers read its
		// visibility directly, so they are only called when it exists.
		View opcaoBoca = findViewById(R.id.linearOpcaoBoca);

		if (tag.equals("reset")) {
			System.out.println("EditionActivity.evtChangeBatom RESET");
			faceExtension.setBatomAction(null);
			if (opcaoBoca != null)
				createHideAnimation(R.id.linearOpcaoBoca);
		} else {
			OverlayAction action = batomAction.get(tag);
			AppCompatSeekBar seek = (AppCompatSeekBar) findViewById(R.id.seekIntesity);

			// The opacity is derived from the preset and the shared intensity seek bar, and the
			// bar's progress is also stored on the preset.
			double opacity = FragmentMenuInferiorBatom.calculateBatomOpacity(
					action, seek.getProgress());
			action.lastProgress = seek.getProgress();
			action.setOpacity(opacity);
			faceExtension.setBatomAction(action);

			if (opcaoBoca != null)
				createShowAnimation(R.id.linearOpcaoBoca);
		}
		// Recomputes the makeup off the UI thread and redraws when done, for both the reset and
		// the apply paths.
		executeAsyncFaceUpate();

		System.out.println("EditionActivity.evtChangeBatom " + view.getTag());

	}

	/**
	 * 
	 * @param view
	 *            view onde ocorrreu o evento
	 * @param fragmentInferior
	 *            fragmento que sera adicionado ao painel inferior
	 */
	private void evtShowMenu(View view,
			AbstractFragmentMenuInferior fragmentInferior) {

		// Marks the current face with the menu's landmark style before the landmark fragment is
		// created, then replaces both containers in a single back-stack transaction, so Back
		// returns to the previous photo and menu.
		System.out.println("EditionActivity.evtShowMenu");

		getFacelist().get(currentFaceIndex)
				.setLandMarkShow(fragmentInferior.getLandMarkStyle());

		FragmentPhotoLandmark fragmentPhotoLandmark = FragmentPhotoLandmark
				.newInstance(currentFaceIndex);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragmentInferior, fragmentInferior);
		transaction.replace(R.id.fragmentEdicao, fragmentPhotoLandmark);

		final View btnSave = findViewById(R.id.btnSaveImage);
		final View compare = findViewById(R.id.pnlCompare);

		// The one fade-out instance runs on the save button and on the compare panel; its end
		// callback posts the removal so it runs after the animation pass has finished.
		final Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		anim.setInterpolator(new FastOutLinearInInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				System.out
						.println("EditionActivity.evtShowMenu().onAnimationEnd()");
				new Handler().post(new Runnable() {

					@Override
					public void run() {

						// coordinatorLayout and v hold the panel and the save button that
						// evtShowMainScreenButtons added. When they are null, the branch only logs.
						if (coordinatorLayout != null && v != null) {
							System.out
									.println("EditionActivity.evtShowMenu.onAnimationEnd() removendo botao save ");
							coordinatorLayout.removeView(v);
						} else {
							System.out
									.println("EditionActivity.evtShowMenu.onAnimationEnd() evitando crash");
						}

						System.out
								.println("EditionActivity.evtShowMenu.onAnimationEnd() ocultando botoes btnCompare e btnSave");
						if (compare != null) {
							compare.setVisibility(View.GONE);
							System.out
									.println("EditionActivity.evtShowMenu.onAnimationEnd() ocultando compare");
						}

					}
				});
			}

		});
		// Either view may be missing, for example when the save button was never added, so each
		// animation is started only when the view exists.
		if (btnSave != null)
			btnSave.startAnimation(anim);
		if (compare != null)
			compare.startAnimation(anim);

		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Builds a floating save button in code, pinned to the top right of rootPanel with fab_margin
	 * on every side, and fades it and the compare panel in. The button and its parent are kept in
	 * v and coordinatorLayout so that evtShowMenu can remove them later; every call adds a new
	 * button.
	 */
	public void evtShowMainScreenButtons() {

		System.out.println("EditionActivity.evtShowMainScreenButtons");
		coordinatorLayout = (ViewGroup) findViewById(R.id.rootPanel);

		final int margin = getResources().getDimensionPixelSize(
				R.dimen.fab_margin);

		FloatingActionButton fab = new FloatingActionButton(this);
		fab.setImageDrawable(ContextCompat.getDrawable(this,
				android.R.drawable.ic_menu_save));
		// Gives the new button the id that evtShowMenu looks up to fade it out.
		fab.setId(R.id.btnSaveImage);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = margin;
		p.bottomMargin = margin;
		p.leftMargin = margin;
		p.rightMargin = margin;
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		fab.setLayoutParams(p);
		coordinatorLayout.addView(fab);
		v = fab;

		final Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		anim.setInterpolator(new FastOutLinearInInterpolator());

		fab.startAnimation(anim);

		View compare = findViewById(R.id.pnlCompare);
		if (compare != null) {
			compare.startAnimation(anim);
			compare.setVisibility(View.VISIBLE);
		}

		// A tap goes to evtSavePicture, which asks for storage permission before saving.
		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				evtSavePicture(v);
			}
		});

	}

	/**
	 * Each evtShowMenu* handler passes a fresh menu fragment for one feature; the fragment
	 * supplies the landmark style and the bottom panel.
	 */
	public void evtShowMenuBatom(View view) {
		System.out.println("EditionActivity.evtShowMenuBatom");
		evtShowMenu(view, new FragmentMenuInferiorBatom());
	}

	public void evtShowMenuBlush(View view) {
		System.out.println("EditionActivity.evtShowMenuBlush");
		evtShowMenu(view, new FragmentMenuInferiorBlush());
	}

	public void evtShowMenuBase(View view) {

		System.out.println("EditionActivity.evtShowMenuBase");
		evtShowMenu(view, new FragmentMenuInferiorBase());
	}

	public void evtShowMenuSombra(View view) {

		System.out.println("EditionActivity.evtShowMenuSombra");
		evtShowMenu(view, new FragmentMenuInferiorSombra());
	}

	public void evtShowMenuCilios(View view) {

		System.out.println("EditionActivity.evtShowMenuCilios");
		evtShowMenu(view, new FragmentMenuInferiorCilios());
	}

	/**
	 * Sets the base preset for the tag, or clears it on "reset"; an unknown tag looks up null and
	 * so clears it too. No panel animation is used here, unlike the other change handlers.
	 */
	public void evtChangeBase(View view) {
		System.out.println("EditionActivity.evtChangeBase");
		String tag = view.getTag().toString();

		FaceExtension faceExtension = facelist.get(currentFaceIndex);

		if (tag.equals("reset")) {
			System.out.println("EditionActivity.evtChangeBase RESET");
			faceExtension.setBaseAction(null);

		} else
			faceExtension.setBaseAction(baseAction.get(tag));
		executeAsyncFaceUpate();
	}

	/**
	 * Slides a panel up only when it is GONE, so repeated taps do not replay the animation.
	 * Fill-after keeps the end state, and the view must exist because its visibility is read at
	 * once.
	 */
	private void createShowAnimation(int viewId) {

		System.out.println("EditionActivity.createShowAnimation "
				+ findViewById(viewId).getVisibility());
		if (findViewById(viewId).getVisibility() == View.GONE) {
			Animation bottomUp = AnimationUtils.loadAnimation(this,
					R.anim.bottom_up);
			bottomUp.setInterpolator(new LinearOutSlowInInterpolator());
			bottomUp.setFillEnabled(true);
			bottomUp.setFillAfter(true);
			ViewGroup hiddenPanel = (ViewGroup) findViewById(viewId);
			hiddenPanel.startAnimation(bottomUp);
			hiddenPanel.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Slides a panel down only when it is VISIBLE. It becomes GONE only after the animation ends,
	 * posted to the next loop pass, so the panel stays drawn while it slides out.
	 */
	private void createHideAnimation(int viewId) {
		System.out.println("EditionActivity.createHideAnimation");
		if (findViewById(viewId).getVisibility() == View.VISIBLE) {
			Animation bottomUp = AnimationUtils.loadAnimation(this,
					R.anim.bottom_down);
			bottomUp.setInterpolator(new LinearOutSlowInInterpolator());
			final ViewGroup hiddenPanel = (ViewGroup) findViewById(viewId);
			bottomUp.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					new Handler().post(new Runnable() {
						@Override
						public void run() {

							hiddenPanel.setVisibility(View.GONE);
						}
					});

				}
			});
			hiddenPanel.startAnimation(bottomUp);
		}
	}

	/**
	 * Works like evtChangeBatom, but with the blush table and opacity formula, and it drives the
	 * intensity panel without first checking that the panel exists.
	 */
	public void evtChangeBlush(View view) {
		System.out.println("EditionActivity.evtChangeBlush");
		String tag = view.getTag().toString();
		FaceExtension faceExtension = facelist.get(currentFaceIndex);
		if (tag.equals("reset")) {
			System.out.println("EditionActivity.evtChangeBlush RESET");
			faceExtension.setBlushAction(null);
			createHideAnimation(R.id.linearIntensidade);
		}

		else {
			OverlayAction action = blushAction.get(tag);
			AppCompatSeekBar seek = (AppCompatSeekBar) findViewById(R.id.seekIntesity);

			double finalOpacity = FragmentMenuInferiorBlush
					.calcularBlushOpacity(action, seek.getProgress());

			action.lastProgress = seek.getProgress();

			// Writes the opacity field directly, where evtChangeBatom goes through setOpacity.
			action.opacity = finalOpacity;
			faceExtension.setBlushAction(action);

			createShowAnimation(R.id.linearIntensidade);

		}
		executeAsyncFaceUpate();

	}

	/**
	 * Assigns the sombra layers for the tag, then reapplies the current size and intensity seek
	 * values through the sombra menu helpers, which receive this activity. The options panel is
	 * shown when the face ends up with a sombra action and hidden otherwise.
	 */
	public void evtChangeSombra(View view) {
		String tag = view.getTag().toString();
		FaceExtension faceExtension = facelist.get(currentFaceIndex);

		System.out.println("EditionActivity.evtChangeSombra |" + tag + "|");
		AppCompatSeekBar seekIntensity = (AppCompatSeekBar) findViewById(R.id.seekIntesity);

		AppCompatSeekBar seekAltura = (AppCompatSeekBar) findViewById(R.id.seekAltura);

		if (tag.equals("reset")) {

			faceExtension.setSombraAction(null);
		} else {
			faceExtension.setSombraAction(sombraAction.get(tag));

			// Both seek bars must be in the current layout, because their progress is read on the
			// apply path.
			int tamanhoSelecionado = seekAltura.getProgress();

			FragmentMenuInferiorSombra.applyEyeShadowSize(tamanhoSelecionado,
					this);

			FragmentMenuInferiorSombra.applyIntensity(
					seekIntensity.getProgress(), this);
		}

		if (faceExtension.getSombraAction() != null) {
			createShowAnimation(R.id.linearSombraOptions);
		} else
			createHideAnimation(R.id.linearSombraOptions);
		executeAsyncFaceUpate();
	}

	/**
	 * Swaps the cilios drawables from resources and only redraws the landmark view; unlike the
	 * other handlers it does not recompute the makeup.
	 */
	public void evtChangeCilios(View view) {

		String tag = view.getTag().toString();

		FaceExtension faceExtension = facelist.get(currentFaceIndex);

		if (tag.equals("reset")) {

			faceExtension.setCilios(getResources(), null);

		} else {
			faceExtension.setCilios(getResources(), ciliosAction.get(tag));
		}
		findViewById(R.id.landmarkView).invalidate();
	}

	/**
	 * Any style other than NONE becomes NONE, and NONE becomes ALL, so a menu-specific style is
	 * lost after two taps.
	 */
	public void evtMostrarMarcacoes(View view) {

		FaceExtension faceExtension = facelist.get(currentFaceIndex);

		if (faceExtension != null) {
			if (faceExtension.getLandMarkShow() != LANDMARK_SHOW.NONE)
				faceExtension.setLandMarkShow(LANDMARK_SHOW.NONE);
			else
				faceExtension.setLandMarkShow(LANDMARK_SHOW.ALL);
		}
		findViewById(R.id.landmarkView).invalidate();
	}

	public void evtCompare(View view) {
		System.out.println("EditionActivity.evtCompare");
		((FaceView) findViewById(R.id.faceView)).startCompareTransition(view);
	}

	/**
	 * A tap on bocaAberta builds the open-mouth region and any other caller removes it; the makeup
	 * is recomputed synchronously on the UI thread before the redraw.
	 */
	public void evtEditOpenMouth(View view) {
		System.out
				.println("EditionActivity.evtEditOpenMouth criar parte interna da boca");
		if (view.getId() == R.id.bocaAberta) {
			facelist.get(currentFaceIndex).createOpenMouth();
		} else
			facelist.get(currentFaceIndex).destroyOpenMouth();
		facelist.get(currentFaceIndex).updateFaceMakeup();
		findViewById(R.id.landmarkView).invalidate();
	}

	/**
	 * When permission is missing, the request is sent and saving resumes from
	 * onRequestPermissionsResult once it is granted.
	 */
	public void evtSavePicture(View view) {
		System.out.println("EditionActivity.evtSavePicture salvar imagem");

		if (verifyStoragePermissions(this)) {
			saveFile();
		}
	}

	InterstitialAd mInterstitialAd;

	/**
	 * Loads one interstitial when the activity is created. Closing it opens Activity_Share with
	 * finalFile and ends this screen, so finalFile has to be set before show is called.
	 */
	private void AdmobLoad() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));
		mInterstitialAd.setAdListener(new AdListener() {

			public void onAdLoaded() {

			}

			public void onAdClosed() {
				Intent in = new Intent(FaceMakeup_Acitivy.this,
						Activity_Share.class);
				in.putExtra("path", finalFile);
				startActivity(in);
				finish();

			}

			public void onAdFailedToLoad(int error) {

			}
		});
		AdRequest ar = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(ar);
	}

	String finalFile;

	/**
	 * Writes the view to a new JPEG in the camera folder and asks the gallery to index it. It then
	 * moves on to sharing, through the ad when one is loaded or directly otherwise. It returns the
	 * path, or null when any step throws, after a notice. activity and showMsg are not used to
	 * choose the flow.
	 */
	public String saveFile(Activity activity, FaceView drawView,
			boolean showMsg) {
		try {
			CameraUtil cam = new CameraUtil();
			// The path is stored in the field before anything else because the ad's close callback
			// reads it later.
			finalFile = cam.getFinalPathFolder() + "/" + cam.generateName()
					+ ".jpg";
			// mkdirs is called only for this log; it returns false when the folder already exists
			// and the write goes ahead anyway.
			System.out.println("SaveDialog.saveFile pasta criada : "
					+ new File(finalFile).getParentFile().mkdirs()
					+ " , arquivo : " + finalFile);

			drawView.saveToFile(finalFile);
			cam.notifyGallery(activity, new File(finalFile));
			// isLoaded is false while the request is pending or after it failed, in which case the
			// share screen opens at once.
			if (mInterstitialAd.isLoaded()) {

				mInterstitialAd.show();
			} else {
				Intent in = new Intent(this, Activity_Share.class);
				in.putExtra("path", finalFile);
				startActivity(in);
				finish();
			}

			return finalFile;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.save_error, Toast.LENGTH_LONG).show();
		}
		return null;

	}

	/**
	 * Saves the main FaceView; imageSaved stays false when saveFile caught an error.
	 */
	private void saveFile() {
		FaceView drawView = (FaceView) findViewById(R.id.faceView);
		imageSaved = saveFile(this, drawView, true) != null;
	}

	/**
	 * Returns true only when WRITE is already granted. Otherwise it starts the asynchronous
	 * request and returns false, and the answer arrives in onRequestPermissionsResult.
	 */
	public static boolean verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		int permission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
			return false;
		}
		return true;
	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first result, for READ, is checked, even though saving needs WRITE.
		if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			saveFile();
	}

	@Override
	protected void onDestroy() {
		System.out.println("EditionActivity.onDestroy");
		// Set before super so that a load which finishes later sees it in doneLodeImage.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * Opens the main screen once loading is done, unless the activity is finishing or destroyed.
	 * View.post already runs on the UI thread, so the inner runOnUiThread executes straight away.
	 */
	public void doneLodeImage() {
		System.out.println("EditionActivity.doneLodeImage destroyed "
				+ destroyed + " ; isFinishing " + isFinishing());
		if (!isFinishing() && !destroyed) {
			findViewById(R.id.fragmentInferior).post(new Runnable() {

				@Override
				public void run() {
					System.out.println("EditionActivity.run post runnable");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showMainScreen();
						}
					});

				}
			});
		} else {
			System.out
					.println("EditionActivity.doneLodeImage evitou por causa do destroyed");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen has to be set before setContentView builds the window content.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.makeup_editor);

		// The interstitial starts loading now, so it may be ready by the time the user saves.
		AdmobLoad();
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		final View rootView = findViewById(R.id.rootView);

		System.out.println("EditionActivity.onCreate rootView antes : "
				+ rootView.getMeasuredWidth() + " x "
				+ rootView.getMeasuredHeight());

		// The progress bar stays visible until showMainScreen or an error dialog replaces the
		// screen.
		showWait(true);

		// Before the first layout pass the measured sizes are normally zero, and a zero spec means
		// UNSPECIFIED, so this measures the root view without limits.
		rootView.measure(rootView.getMeasuredWidth(),
				rootView.getMeasuredHeight());

		System.out.println("EditionActivity.onCreate rootView depois : "
				+ rootView.getMeasuredWidth() + " x "
				+ rootView.getMeasuredHeight());
		// The load is posted so that it runs after layout, when the root view has a real measured
		// size to scale the image to.
		rootView.post(new Runnable() {

			@Override
			public void run() {

				// Sources are tried in this order: a "uri" extra, a "filePath" extra, then the
				// intent data; with none of them nothing is loaded and the wait indicator stays.
				Bundle b = getIntent().getExtras();
				if (b != null && b.getParcelable("uri") != null) {

					loadFromGallery(rootView,
							(Uri) b.getParcelable("uri"));

				} else if (b != null && b.containsKey("filePath")) {

					loadFromCamera(b.get("filePath").toString(), rootView);

				} else if (getIntent().getData() != null) {
					loadFromGallery(rootView, getIntent().getData());
				} else { // apartir de nenhum dado

					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inMutable = true;

				}

			}
		});

		// Runs before the posted load, so the preset maps are filled before any handler can look
		// them up.
		createOverlayActions();

		AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	private void showWait(boolean show) {

		executeWait(
				(ContentLoadingProgressBar) findViewById(R.id.mainWait), show);

	}

	/**
	 * Tints the indeterminate drawable with colorAccent on each call, then shows or hides the bar;
	 * a layout without mainWait is skipped.
	 */
	private void executeWait(ContentLoadingProgressBar mainWait, boolean show) {
		if (mainWait != null) {
			if (mainWait.getIndeterminateDrawable() != null)
				mainWait.getIndeterminateDrawable()
						.setColorFilter(
								ContextCompat.getColor(this,
										R.color.colorAccent),
								PorterDuff.Mode.SRC_ATOP);
			if (show)
				mainWait.setVisibility(View.VISIBLE);
			else
				mainWait.setVisibility(View.GONE);
		}
	}

	/**
	 * Any failure, including a null bitmap, ends in the blocking alert whose OK button finishes
	 * the activity.
	 */
	private void loadBitmap(Bitmap bmp) {
		try {

			updateBitmap(bmp);
		} catch (Exception e) {
			showAlertDialog(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Decodes the content URI through CameraUtil, bounded by the root view's measured size, then
	 * runs detection; errors go to the closing alert.
	 */
	private void loadFromGallery(View rootView, Uri stream) {

		try {
			CameraUtil cam = new CameraUtil();
			updateBitmap(cam.loadStream(getContentResolver(), stream,
					rootView.getMeasuredWidth(), rootView.getMeasuredHeight()));
		} catch (Exception e) {
			showAlertDialog(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadFromGallery, but it samples a file path and prints the stack trace before the
	 * alert.
	 */
	private void loadFromCamera(String filePath, View rootView) {

		try {
			CameraUtil cam = new CameraUtil();
			updateBitmap(cam.loadSample(filePath, rootView.getMeasuredWidth(),
					rootView.getMeasuredHeight()));
		} catch (Exception e) {
			e.printStackTrace();
			showAlertDialog(e.getMessage());
		}
	}

	/**
	 * Loads the image picked from the gallery
	 */
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {

		super.onActivityResult(reqCode, resultCode, data);

		// Uses the laid-out width and height here, since the view has already been drawn. A null
		// data intent throws inside the try and ends in the alert.
		if (reqCode == RESULT_LOAD_GALLERY && resultCode == RESULT_OK) {
			View rootView = findViewById(R.id.rootView);
			try {
				updateBitmap(new CameraUtil().loadStream(getContentResolver(),
						data.getData(), rootView.getWidth(),
						rootView.getHeight()));
			} catch (Exception e) {
				e.printStackTrace();
				showAlertDialog(e.getMessage());
			}
		}

	}

	/**
	 * Builds, without committing, a transaction that swaps only the photo area.
	 */
	private FragmentTransaction getTransaction(
			Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragmentEdicao, fragment);
		return transaction;
	}

	/**
	 * Adds the swap to the back stack, so Back restores the previous photo fragment.
	 */
	public void createFragment(Fragment fragment) {
		FragmentTransaction transaction = getTransaction(fragment);
		transaction.addToBackStack(null);
		transaction.commit();
		System.out.println("ActivityEdition.createFragment() "
				+ "tamanho da pilha : "
				+ getSupportFragmentManager().getBackStackEntryCount());
	}

	/**
	 * Copies the bitmap into a mutable ARGB_8888 image and runs landmark face detection on it
	 * without tracking, wrapped in SafeFaceDetector. When the detector works, FaceProcessor builds
	 * facelist. When it does not, the detector is released and the low-storage state is checked.
	 * Low storage throws so that the caller shows the message; otherwise the Play services error
	 * dialog is shown, or a download notice when there is none. A null argument throws at the
	 * copy.
	 */
	private void updateBitmap(Bitmap bitmap) throws Exception {

		this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
				.setTrackingEnabled(false).setLandmarkType(FaceDetector.ALL_LANDMARKS)
				.build();

		Detector<Face> safeDetector = new SafeFaceDetector(detector);
		Frame frame = new Frame.Builder().setBitmap(bitmap).build();
		SparseArray<Face> faces = safeDetector.detect(frame);
		if (safeDetector.isOperational()) {
			facelist = FaceProcessor.execute(bitmap, faces, safeDetector, this);

		} else {
			System.out
					.println("EditionActivity.updateBitmap Face detector dependencies are not yet available.");
			safeDetector.release();
			IntentFilter lowstorageFilter = new IntentFilter(
					Intent.ACTION_DEVICE_STORAGE_LOW);
			// Registering a null receiver returns the current sticky broadcast, so a non-null
			// result means the device storage low state is active.
			boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

			if (hasLowStorage) {
				System.out.println("EditionActivity.updateBitmap "
						+ getString(R.string.low_storage_error));
				throw new Exception(getString(R.string.low_storage_error));
			} else {
				int code = GoogleApiAvailability.getInstance()
						.isGooglePlayServicesAvailable(this);
				// getErrorDialog returns null when the status code needs no resolution dialog, for
				// example when Play services are present but the detector is not ready yet.
				Dialog dialog = GoogleApiAvailability.getInstance()
						.getErrorDialog(this, code, 0);
				if (dialog != null) {
					// Dismissing the Play services dialog closes the editor, because no faces were
					// produced.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							System.out.println("EditionActivity.onDismiss");
							finish();
						}
					});
					dialog.show();

				} else {
					showAlertDialog(getString(R.string.dependencies_download));
				}

			}

		}
		System.out
				.println("EditionActivity.updateBitmap faltando mostrar tela inical");
	}

	/**
	 * Opens the landmark view of the current face with the options menu, as one back-stack entry
	 * named "landmark"; having several faces is only logged.
	 */
	public void evtShowFaceDetails(View v) {

		System.out.println("EditionActivity.evtShowFaceDetails");

		if (facelist.size() > 1)
			System.out
					.println("EditionActivity.evtShowFaceDetails tinha mais de um rosto");

		FragmentPhotoLandmark fragmentPhotoLandmark = FragmentPhotoLandmark
				.newInstance(currentFaceIndex);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragmentEdicao, fragmentPhotoLandmark);
		transaction.replace(R.id.fragmentInferior,
				new FragmentMenuInferiorOpcoes());
		transaction.addToBackStack("landmark");
		transaction.commit();

		currentScreen = TELA_ATUAL.LANDMARK_EDITION;

	}

	/**
	 * Captures the current face before starting, so a later index change does not redirect this
	 * run. executeParallel lets several updates run at the same time; the first to finish already
	 * hides the wait indicator.
	 */
	public void executeAsyncFaceUpate() {
		final FaceExtension faceExtension = getFacelist().get(currentFaceIndex);
		AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showWait(true);
			}

			@Override
			protected Void doInBackground(Void... v) {
				faceExtension.updateFaceMakeup();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				System.out
						.println("EditionActivity.executeAsyncFaceUpate.onPostExecute v2");
				showWait(false);
				// Either view may have been replaced by a fragment swap while the task ran, so
				// both are null-checked before invalidate.
				View landmarkView = findViewById(R.id.landmarkView);
				if (landmarkView != null) {
					landmarkView.invalidate();
				} else
					System.out
							.println("EditionActivity.onPostExecute EVITANDO CRASH");
				View faceView = findViewById(R.id.faceView);
				if (faceView != null) {
					System.out
							.println("EditionActivity.onPostExecute FACE VIEW invalidate");
					faceView.invalidate();
				}
			}

		});
	}

	/**
	 * Non-cancelable alert whose OK button finishes the activity, so every load or detection error
	 * leaves the editor.
	 */
	private void showAlertDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok,

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int buttonId) {
				finish();
			}
		});
		dialog.show();
	}

	public void showMainScreen() {
		System.out.println("EditionActivity.showMainScreen() v2");

		// More than one face gets the face-picker menu; exactly one goes straight to the options
		// menu.
		Fragment menu = null;
		if (facelist.size() > 1)
			menu = new FragmentMenuInferior();
		else
			menu = new FragmentMenuInferiorOpcoes();

		showWait(false);
		// No detected face shows a message whose OK closes the editor.
		if (getFacelist().size() <= 0) {
			showAlertDialog(getString(R.string.no_face_detected));
		} else {
			System.out
					.println("EditionActivity.showMainScreen qtd rostos encontados : "
							+ getFacelist().size());

			FragmentPhoto fragmentPhoto = new FragmentPhoto();

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.fragmentEdicao, fragmentPhoto);
			transaction.replace(R.id.fragmentInferior, menu);
			// Commits without the back stack and allows state loss, because it can run from a
			// posted callback after the state was saved.
			transaction.commitAllowingStateLoss();
			currentScreen = TELA_ATUAL.DEFAULT;
		}
	}

	/**
	 * Called before leaving without saving; it only writes a log line.
	 */
	public void showIntersticial() {
		System.out.println("EditionActivity.showIntersticial");
	}

	@Override
	public void onBackPressed() {
		System.out.println("EditionActivity.onBackPressed");
		// Fragment screens are popped first; at the root, an unsaved image asks for confirmation
		// before finishing.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			super.onBackPressed();
		} else {
			if (imageSaved)
				finish();
			else
				confirmReturn();
		}
	}

	/**
	 * Discard finishes the activity; Cancel has no listener and only closes the dialog.
	 */
	private void confirmReturn() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				this);

		builder.setMessage(getString(R.string.dialog_return_main));

		builder.setPositiveButton(getString(R.string.discard),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showIntersticial();
						finish();

					}
				});

		builder.setNegativeButton(getString(R.string.cancel), null);

		builder.show();

	}
}

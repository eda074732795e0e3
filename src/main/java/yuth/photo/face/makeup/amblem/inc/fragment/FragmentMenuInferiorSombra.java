/*
 * Builds the eye-shadow bottom menu and connects its two seek bars to the current face's
 * eye-shadow settings. When the host activity is ready, one tile is added for each entry of the
 * activity's shadow colour map, each tinted with that entry's two colours, and a final reset tile
 * follows. The intensity and height seek bars change the opacity and radius of every SombraAction
 * on the current face, then ask the activity for an async face update. The static apply methods
 * read the current face index on each call, so they always act on whichever face is selected at
 * that moment.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import br.com.jalsavex.util.filters.NativeFilter;
import br.com.jalsavex.util.filters.OverlayAction;

import java.util.Map;

import yuth.photo.face.makeup.amblem.inc.FaceMakeup_Acitivy;
import yuth.photo.face.makeup.amblem.inc.R;
import yuth.photo.face.makeup.amblem.inc.SombraAction;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Overlay;
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

@SuppressWarnings("all")
public class FragmentMenuInferiorSombra extends AbstractFragmentMenuInferior {

    @Override
    public LANDMARK_SHOW getLandMarkStyle() {
        return LANDMARK_SHOW.SOMBRA;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior_sombra, container, false);
    }

    /**
     * Fills one shadow tile with two tinted layers and an untouched base layer. colorAction must
     * hold at least two colours: index 0 tints the first layer and index 1 tints the second.
     */
    private void paintSombra(View root, Integer[] colorAction) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The decoded bitmaps must be mutable because setPixels throws on an immutable bitmap.
        op.inMutable = true;

        // One OverlayAction is reused for both layers, so only its opacity and colour are set
        // again before the second tint.
        OverlayAction action = new OverlayAction("ffffff", Overlay.OVERLAY_MODE_NORMAL, 0.4);
        action.setOpacity(0.7);
        action.setRgb(colorAction[0]);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eye_shadow_colo01, op);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Runs the overlay over the whole bitmap, from (0,0) to (w,h), with the row stride equal
        // to the width. It rewrites the pixel array in place before it is copied back.
        NativeFilter.fullOverlayAction(0, 0, w, h, pixels, w, action);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        ((ImageView) root.findViewById(R.id.primeraCorSombra)).setImageBitmap(bitmap);

        // Same steps as above for the second colour and drawable.
        action.setOpacity(0.7);
        action.setRgb(colorAction[1]);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eye_shadow_colo02, op);
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        NativeFilter.fullOverlayAction(0, 0, w, h, pixels, w, action);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        ((ImageView) root.findViewById(R.id.segundaCorSombra)).setImageBitmap(bitmap);

        ( (ImageView) root.findViewById(R.id.sombra) ).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.eye_shadow_base, op));
    }

    /**
     * Adds the tiles to rootContent in order, op1 to opN and then reset. The rootSombra tag of
     * each tile records which option it stands for.
     */
    private void createSombraOptions(FaceMakeup_Acitivy ac) {
        ViewGroup vg = (ViewGroup) ac.findViewById(R.id.rootContent);
        Map<String, Integer[]> actionMap = ac.getSombraActionsResumo();

        View child;
        int dp = getDpInt(80);
        // Keys are built as "op" plus 1 up to the map size, so the map must use exactly those
        // keys. A missing key gives a null array, and paintSombra then fails on colorAction[0].
        for (int i = 1; i <= actionMap.size(); i++) {
            child = ac.getLayoutInflater().inflate(R.layout.sombra_item, null);
            // The item is inflated with no parent, so its XML layout params are dropped. Each tile
            // is therefore given a fixed 80dp width here.
            child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
            String tag = "op" + i;
            child.findViewById(R.id.rootSombra).setTag(tag);
            System.out.println("FragmentMenuInferiorBatom.onActivityCreated |" + tag + "|");
            paintSombra(child, actionMap.get(tag));
            vg.addView(child);
        }

        // The reset tile is not painted. It only shows imgReset and carries the "reset" tag.
        child = ac.getLayoutInflater().inflate(R.layout.sombra_item, null);
        child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
        child.findViewById(R.id.rootSombra).setTag("reset");
        child.findViewById(R.id.imgReset).setVisibility(View.VISIBLE);
        vg.addView(child);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferiorSombra.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        final FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if (ac != null) {
            final FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
            // The options row is shown only when the current face already has eye-shadow actions.
            if (faceExtension.getSombraAction() != null) {
                ac.findViewById(R.id.linearSombraOptions).setVisibility(View.VISIBLE);
            } else {
                ac.findViewById(R.id.linearSombraOptions).setVisibility(View.GONE);
            }

            createSombraOptions(ac);

            {
                AppCompatSeekBar seek = (AppCompatSeekBar) ac.findViewById(R.id.seekIntesity);
                // Saved progress is restored from the first action before the listener is
                // attached. Because of that order, restoring does not run applyIntensity or an
                // update.
                if (faceExtension.getSombraAction() != null) {
                    seek.setProgress(faceExtension.getSombraAction()[0].lastIntensity);
                }

                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // This fires on every progress change, including changes made in code, and
                        // each one queues a face update.
                        applyIntensity(progress, ac);
                        ac.executeAsyncFaceUpate();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
            {
                final AppCompatSeekBar seekAltura = (AppCompatSeekBar) ac.findViewById(R.id.seekAltura);
                if (faceExtension.getSombraAction() != null) {
                    // The height bar is restored from the first action's lastHeight in the same
                    // way and for the same reason.
                    seekAltura.setProgress(faceExtension.getSombraAction()[0].lastHeight);
                }
                seekAltura.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        applyEyeShadowSize(progress, ac);
                        ac.executeAsyncFaceUpate();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }
    }

    /**
     * Maps progress to a scale from 0.5 to 1.5 and sets every radius from its startRadius. For
     * example, progress 50 gives 1.0, so the radius equals startRadius, and progress 20 gives 0.7,
     * so a startRadius of 40 becomes 28.
     */
    public static void applyEyeShadowSize(int progress, FaceMakeup_Acitivy ac) {
        final FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
        if (faceExtension.getSombraAction() != null) {
            double eyeShadowHeight = 0.5d + (progress * 0.01d);

            final SombraAction[] sombras = faceExtension.getSombraAction();

            // Only the first action stores the slider position, and onActivityCreated reads it
            // back from there.
            faceExtension.getSombraAction()[0].lastHeight = progress;

            System.out.println("FragmentMenuInferiorSombra.applyEyeShadowSize novo raio : " + eyeShadowHeight);
            for (SombraAction sombraAction : sombras) {
                // Scaling from startRadius rather than the current radius keeps repeated slider
                // moves from compounding.
                sombraAction.radius = (int) (sombraAction.startRadius * eyeShadowHeight);
            }

            System.out.println("FragmentMenuInferiorSombra.onProgressChanged atualizando sombra");
        } else {
            System.out.println("FragmentMenuInferiorSombra.applyEyeShadowSize nao tinha sombra");
        }
    }

    /**
     * Moves each action's opacity up to half of its startOpacity away in either direction, then
     * passes it to MathUtil.limitar with bounds 0.05 and 1.
     */
    public static void applyIntensity(int progress, FaceMakeup_Acitivy ac) {
        final FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
        if (faceExtension.getSombraAction() != null) {
            faceExtension.getSombraAction()[0].lastIntensity = progress;
            // maps progress 0..100 to -1..1
            double seekValue = (progress * 2 - 100d) / 100d;
            for (SombraAction sombraAction : faceExtension.getSombraAction()) {
                // Worked example: with progress 75, seekValue is 0.5. With a startOpacity of 0.6
                // the range is 0.3, so the new opacity is 0.6 + 0.15 = 0.75.
                double rangeOpacity = sombraAction.startOpacity * 0.5d;
                double localOpacity = sombraAction.startOpacity + (rangeOpacity * seekValue);
                sombraAction.setOpacity(MathUtil.limitar(localOpacity, 0.05, 1d));
            }
            System.out.println("FragmentMenuInferiorSombra.onProgressChanged atualizando sombra");
        } else {
            System.out.println("FragmentMenuInferiorSombra.applyIntensity nao tinha sombra");
        }
    }
}

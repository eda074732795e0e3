/*
 * Blush menu. After the activity is created, it appends one 80 dp swatch per blush action, plus a
 * reset item, to rootContent, and then binds the intensity seek bar to the current face's blush.
 * The seek position rescales the blush opacity around its starting value through
 * calcularBlushOpacity, which also records the position in lastProgress. Each change asks the
 * activity for an asynchronous face update, and the swatches show each option's rgb at a fixed
 * preview opacity.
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
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Overlay;
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

public class FragmentMenuInferiorBlush extends AbstractFragmentMenuInferior {


    @Override
    public LANDMARK_SHOW getLandMarkStyle() {
        return LANDMARK_SHOW.BLUSH;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior_blush, container, false);
    }

    private void paintBlush(View root, OverlayAction action) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable so the tinted pixels can be written back into the decoded bitmap.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blush_cor, options);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] cropBackup = new int[w * h];
        bitmap.getPixels(cropBackup, 0, w, 0, 0, w, h);
        // aplicar cor pincel
        OverlayAction ac = new OverlayAction("f5d9cb", Overlay.OVERLAY_MODE_NORMAL, 0.5);
        ac.setRgb(action.getRgb());
        NativeFilter.fullOverlayAction(0, 0, w, h, cropBackup, w, ac);
        bitmap.setPixels(cropBackup, 0, w, 0, 0, w, h);

        ImageView imgBase = (ImageView) root.findViewById(R.id.blushBase);
        imgBase.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blush_base, options));

        ImageView imgCor = (ImageView) root.findViewById(R.id.blushCor);
        imgCor.setImageBitmap(bitmap);
    }

    public static double calcularBlushOpacity(OverlayAction blushAction, int progress) {
        // Progress 0..100 becomes -1..1, so progress 25 gives -0.5.
        double seekValue = progress * 2 - 100d;
        seekValue = seekValue / (100d);
        // Unlike the lipstick version, this helper saves the position itself, so callers do not
        // set lastProgress.
        blushAction.lastProgress = progress;
        // With startOpacity 0.4, progress 25 gives 0.4 + 0.2*(-0.5) = 0.3. Any raw value from 0.2
        // to 0.6 can result before the 0.05..1 bounds given to limitar.
        double rangeOpacity = blushAction.startOpacity * 0.5d;
        double startOpacity = blushAction.startOpacity;
        double finalOpacity = startOpacity + rangeOpacity * seekValue;
        System.out.println("FragmentMenuInferiorBlush.onProgressChanged startOpacity: " + blushAction.startOpacity);

        finalOpacity = MathUtil.limitar(finalOpacity, 0.05d, 1d);
        return finalOpacity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferiorBlush.onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        final FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if(ac != null) {
            createBlushOptions(ac);
            final AppCompatSeekBar seek = ((AppCompatSeekBar) ac.findViewById(R.id.seekIntesity));
            final FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
            // With no blush on the current face, the intensity row is hidden. Otherwise the seek
            // bar returns to the saved position before the listener is attached, so restoring it
            // triggers no update from this fragment.
            if(faceExtension.getBlushAction() == null) {
                ac.findViewById(R.id.linearIntensidade).setVisibility(View.GONE);
            }else {
                seek.setProgress(faceExtension.getBlushAction().lastProgress);
                ac.findViewById(R.id.linearIntensidade).setVisibility(View.VISIBLE);
            }
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fetched again on each change, so the listener acts on whichever face is
                    // current rather than the one captured when the menu opened.
                    FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
                    if(faceExtension.getBlushAction() == null) {
                        System.out.println("FragmentMenuInferiorBlush.onProgressChanged nao tinha batom");
                    } else {
                        OverlayAction blushAction = faceExtension.getBlushAction();
                        // Reads the position from the seek bar itself, which is the same bar this
                        // listener is attached to.
                        double finalOpacity = calcularBlushOpacity(blushAction, seek.getProgress());
                        blushAction.setOpacity(finalOpacity);
                        ac.executeAsyncFaceUpate();
                    }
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

    private void createBlushOptions(FaceMakeup_Acitivy ac) {
        ViewGroup vg = (ViewGroup) ac.findViewById(R.id.rootContent);
        Map<String, OverlayAction> actionMap = ac.getBlushActions();


        int dp = getDpInt(80f);
        // Keys must run op1..opN, with N equal to the map size. A missing key yields a null
        // action, and paintBlush then fails on getRgb.
        for (int i = 1; i <= actionMap.size(); ++i) {
            View child = ac.getLayoutInflater().inflate(R.layout.blush_item, null);
            child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
            String tag = "op" + i;
            child.findViewById(R.id.rootBlush).setTag(tag);

            paintBlush(child, actionMap.get(tag));
            vg.addView(child);
        }
        // The trailing reset item is untinted and shows imgReset, and its rootBlush view carries
        // the reset tag.
        View child = ac.getLayoutInflater().inflate(R.layout.blush_item, null);
        child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
        child.findViewById(R.id.rootBlush).setTag("reset");
        child.findViewById(R.id.imgReset).setVisibility(View.VISIBLE);

        vg.addView(child);
    }


}

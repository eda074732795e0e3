/*
 * Lipstick menu. It first syncs the activity's open/closed mouth radio buttons and the intensity
 * seek bar with the current face. It then appends one 70 dp swatch per lipstick action, plus a
 * reset item, to rootContent. Moving the seek bar rescales the current face's lipstick opacity
 * around its starting value through calculateBatomOpacity, stores the position in lastProgress and
 * asks the activity for an asynchronous face update.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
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
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

public class FragmentMenuInferiorBatom extends AbstractFragmentMenuInferior {

    @Override
    public LANDMARK_SHOW getLandMarkStyle() {
        return LANDMARK_SHOW.BATOM;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior_batom, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferiorBatom.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        configurarBatom();

        FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if(ac != null) {
            createBatomOptions(ac);
        }
    }

    private void paintBatom(View root, OverlayAction action) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.batom_cor, options);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] cropBackup = new int[w * h];
        bitmap.getPixels(cropBackup, 0, w, 0, 0, w, h);

        // Unlike the base and blush swatches, the option's own action is applied as is, so the
        // swatch shows that action's opacity and mode.
        NativeFilter.fullOverlayAction(0, 0, w, h, cropBackup, w, action);
        bitmap.setPixels(cropBackup, 0, w, 0, 0, w, h);


        ImageView imgBase = (ImageView) root.findViewById(R.id.batomBase);
        imgBase.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.batom_base, options));

        ImageView imgCor = (ImageView) root.findViewById(R.id.batomCor);
        imgCor.setImageBitmap(bitmap);
    }


    private void createBatomOptions(FaceMakeup_Acitivy ac) {
        ViewGroup vg = (ViewGroup) ac.findViewById(R.id.rootContent);
        Map<String, OverlayAction> actionMap = ac.getBatomActions();

        int dp = getDpInt(70f);
        // Keys must run op1..opN, with N equal to the map size; otherwise paintBatom receives a
        // null action.
        for (int i = 1; i <= actionMap.size(); ++i) {
            View child = ac.getLayoutInflater().inflate(R.layout.batom_item, null);
            child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
            String tag = "op" + i;
            child.findViewById(R.id.rootBatom).setTag(tag);

            paintBatom(child, actionMap.get(tag));
            vg.addView(child);
        }
        View child = ac.getLayoutInflater().inflate(R.layout.batom_item, null);
        child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
        child.findViewById(R.id.rootBatom).setTag("reset");
        child.findViewById(R.id.imgReset).setVisibility(View.VISIBLE);

        vg.addView(child);
    }


    public static double calculateBatomOpacity(OverlayAction batomAction, int progress){
        // Maps progress 0, 50 and 100 to -1, 0 and 1.
        double seekValue = progress * 2 - 100d;
        seekValue = seekValue / (100d);

        // Opacity moves by at most half the starting value either way. With startOpacity 0.6,
        // progress 75 gives 0.6 + 0.3*0.5 = 0.75, and progress 0 gives 0.3.
        double rangeOpacity = batomAction.startOpacity * 0.5d;
        double startOpacity = batomAction.startOpacity;
        double finalOpacity = startOpacity + rangeOpacity * seekValue;
        System.out.println("FragmentMenuInferiorBatom.onProgressChanged startOpacity: " + batomAction.startOpacity);
        // A raw value can fall outside 0.05..1, for example 1.2 for a start of 0.8 at progress
        // 100, and limitar is given those bounds.
        finalOpacity = MathUtil.limitar(finalOpacity,0.05d,1d);
        return finalOpacity;
    }

    private void configurarBatom() {

        final FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if(ac != null) {
            FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
            final AppCompatSeekBar seek = ((AppCompatSeekBar) ac.findViewById(R.id.seekIntesity));
            View opcaoBoca  = ac.findViewById(R.id.linearOpcaoBoca);
            // When inner mouth points are present, the open-mouth option is checked; otherwise the
            // closed-mouth one is. The two buttons are always set opposite to each other.
            if(faceExtension.pontosBocaInterno != null) {
                ((AppCompatRadioButton) ac.findViewById(R.id.bocaAberta)).setChecked(true);
                ((AppCompatRadioButton) ac.findViewById(R.id.bocaFechada)).setChecked(false);
            }else {
                ((AppCompatRadioButton) ac.findViewById(R.id.bocaAberta)).setChecked(false);
                ((AppCompatRadioButton) ac.findViewById(R.id.bocaFechada)).setChecked(true);
            }

            // Without a lipstick action, the mouth option row is hidden. With one, the seek bar
            // returns to the position saved in lastProgress.
            if(faceExtension.getBatomAction() != null) {
                opcaoBoca.setVisibility(View.VISIBLE);
                ac.findViewById(R.id.linearOpcaoBoca).setVisibility(View.VISIBLE);
                // This runs before the listener below is attached, so restoring the position does
                // not go through this fragment's opacity update.
                seek.setProgress(faceExtension.getBatomAction().lastProgress);
            } else {
                ac.findViewById(R.id.linearOpcaoBoca).setVisibility(View.GONE);
                opcaoBoca.setVisibility(View.GONE);
            }

            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The face is looked up on every change rather than captured, so the listener
                    // follows the activity's current face index.
                    FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
                    // Changes made while the face has no lipstick are only logged.
                    if(faceExtension.getBatomAction() == null) {
                        System.out.println("FragmentMenuInferiorBatom.onProgressChanged nao tinha batom");
                    } else {
                        OverlayAction batomAction = faceExtension.getBatomAction();
                        double finalOpacity = calculateBatomOpacity(batomAction, progress);
                        // lastProgress is stored so the seek bar can be restored the next time
                        // this menu opens for the face.
                        batomAction.lastProgress = progress;
                        batomAction.setOpacity(finalOpacity);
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
}

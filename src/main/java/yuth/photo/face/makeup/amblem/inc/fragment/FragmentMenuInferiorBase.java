/*
 * Shows the foundation colour choices. After the activity is created, it appends one 80 dp item
 * per entry of the activity's base actions, plus a final reset item, to the activity's rootContent
 * container. Each item stacks a fixed base drawable under a colour layer tinted with that option's
 * rgb by the native overlay filter. The items' rootBase views are tagged op1..opN or reset.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.jalsavex.util.filters.NativeFilter;
import br.com.jalsavex.util.filters.OverlayAction;

import java.util.Map;

import yuth.photo.face.makeup.amblem.inc.FaceMakeup_Acitivy;
import yuth.photo.face.makeup.amblem.inc.R;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Overlay;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

public class FragmentMenuInferiorBase extends AbstractFragmentMenuInferior {

    @Override
    public LANDMARK_SHOW getLandMarkStyle() {
        return LANDMARK_SHOW.BASE;
    }

    private void paintBase(View root, OverlayAction action) {
        // The options are mutable so the decoded colour layer can be rewritten in place with
        // setPixels. The same options are reused for the second decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.base_cor, options);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Holds w*h pixel values row by row, and the same stride w is passed to getPixels, the
        // filter and setPixels.
        int[] cropBackup = new int[w * h];
        bitmap.getPixels(cropBackup, 0, w, 0, 0, w, h);
        // aplicar cor pincel
        OverlayAction ac = new OverlayAction("f5d9cb", Overlay.OVERLAY_MODE_NORMAL, 0.7);
        ac.setRgb(action.getRgb());
        NativeFilter.fullOverlayAction(0, 0, w, h, cropBackup, w, ac);
        bitmap.setPixels(cropBackup, 0, w, 0, 0, w, h);

        ImageView imgBase = (ImageView) root.findViewById(R.id.base);
        imgBase.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.base_base, options));

        ImageView imgCor = (ImageView) root.findViewById(R.id.baseCor);
        imgCor.setImageBitmap(bitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior_base, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferiorBase.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if(ac != null) {
            createBaseOptions(ac);
        }
    }

    private void createBaseOptions(FaceMakeup_Acitivy ac) {
        ViewGroup vg = (ViewGroup) ac.findViewById(R.id.rootContent);
        Map<String, OverlayAction> actionMap = ac.getBaseActions();


        int dp = getDpInt(80f);
        // Keys must run from op1 to opN, where N is the map size. A missing key gives a null
        // action, and paintBase then fails on getRgb.
        for (int i = 1; i <= actionMap.size(); ++i) {
            View child = ac.getLayoutInflater().inflate(R.layout.base_item, null);
            String tag = "op" + i;
            child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
            child.findViewById(R.id.rootBase).setTag(tag);

            paintBase(child, actionMap.get(tag));
            vg.addView(child);
        }
        // The reset item gets no tint; its imgReset icon is made visible instead.
        View child = ac.getLayoutInflater().inflate(R.layout.base_item, null);
        child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
        child.findViewById(R.id.rootBase).setTag("reset");
        child.findViewById(R.id.imgReset).setVisibility(View.VISIBLE);

        vg.addView(child);
    }
}

/*
 * Base for the bottom-menu fragments that each edit one kind of makeup. Each subclass reports its
 * landmark style through getLandMarkStyle, and this class handles the teardown they share. When
 * the view is destroyed, it turns landmark display off on the activity's current face. On detach,
 * it uses reflection to set the support Fragment's private mChildFragmentManager field to null.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.support.v4.app.Fragment;
import android.util.TypedValue;

import java.lang.reflect.Field;

import yuth.photo.face.makeup.amblem.inc.FaceMakeup_Acitivy;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

public abstract class AbstractFragmentMenuInferior extends Fragment {
    public abstract LANDMARK_SHOW getLandMarkStyle();
    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("AbstractFragmentMenuInferior.onDetach");

        try {
            // A missing field or denied access is rethrown as a RuntimeException rather than
            // ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            if(childFragmentManager != null) {
                System.out.println("AbstractFragmentMenuInferior.onDetach definindo variavel");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        System.out.println("AbstractFragmentMenuInferior.onDestroyView");
        FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if (ac != null) {
            // Assumes the face list is non-null and the current index lies within it. The reset
            // runs before super.onDestroyView.
            FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
            faceExtension.setLandMarkShow(LANDMARK_SHOW.NONE);
        }
        super.onDestroyView();
    }
    /**
     * Converts dp to pixels using the screen density and truncates toward zero, so 80 dp at
     * density 1.5 gives 120 px.
     */
    public int getDpInt(float valor) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor,
                getResources().getDisplayMetrics());
    }
}

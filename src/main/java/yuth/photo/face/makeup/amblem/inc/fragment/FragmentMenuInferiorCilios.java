/*
 * Eyelash menu that only inflates its layout and reports the CILIOS landmark style. Everything
 * else, including turning landmarks off when its view is destroyed, comes from
 * AbstractFragmentMenuInferior.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yuth.photo.face.makeup.amblem.inc.R;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

public class FragmentMenuInferiorCilios extends AbstractFragmentMenuInferior {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior_cilios, container, false);
    }

    @Override
    public LANDMARK_SHOW getLandMarkStyle() {
        return LANDMARK_SHOW.CILIOS;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferiorCilios.onActivityCreated");
        // Adds nothing beyond the log line; no options are built here.
        super.onActivityCreated(savedInstanceState);
    }

}

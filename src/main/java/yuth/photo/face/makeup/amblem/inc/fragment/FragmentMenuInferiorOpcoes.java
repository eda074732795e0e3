/*
 * Options menu that, once the activity is created, asks the activity to show its main-screen
 * buttons through evtShowMainScreenButtons.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yuth.photo.face.makeup.amblem.inc.FaceMakeup_Acitivy;
import yuth.photo.face.makeup.amblem.inc.R;

public class FragmentMenuInferiorOpcoes extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior_opcoes, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferiorOpcoes.onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        final FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if(ac != null) {
            // The call is made only when btnSaveImage cannot be found among the activity's views.
            // If it is already there, only a log line is written.
            if(ac.findViewById(R.id.btnSaveImage) == null) {
                ac.evtShowMainScreenButtons();
            } else {
                System.out.println("FragmentMenuInferiorOpcoes.onActivityCreated PRIMEIRA VEZ, JÁ TINHA O BOTÃO");
            }
        }
    }
}

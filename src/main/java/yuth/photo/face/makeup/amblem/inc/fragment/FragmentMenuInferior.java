/*
 * Builds the face picker. Once the activity exists, it fills the activity's rostos container with
 * one round thumbnail per detected face, each showing that face's crop. Tapping a thumbnail makes
 * its face the activity's current face and then opens that face's details through
 * evtShowFaceDetails. The face list and the current index both live in the activity, and
 * dipToPixels sizes the thumbnails.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import yuth.photo.face.makeup.amblem.inc.FaceMakeup_Acitivy;
import yuth.photo.face.makeup.amblem.inc.R;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.RoundImageView;

public class FragmentMenuInferior extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferior.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        final FaceMakeup_Acitivy ac = (FaceMakeup_Acitivy) getActivity();
        if(ac != null) {
            ViewGroup vg = (ViewGroup) ac.findViewById(R.id.rostos);
            if(vg != null) {
                // Clearing first keeps thumbnails from piling up when the fragment is created
                // again over the same container.
                vg.removeAllViews();
                List<FaceExtension> facelist = ac.getFacelist();
                // A null or empty face list leaves the container empty, with nothing to tap.
                if(facelist != null && facelist.size() > 0){
                    System.out.println("FragmentMenuInferior.onActivityCreated ROSTOS IDENTIFICADOS : " + facelist.size());
                    int index = 0;
                    for (FaceExtension face : facelist) {
                        // Copied into a final local because index keeps changing; the listener
                        // receives this fixed value through init.
                        final int indice = index;
                        RoundImageView rd = new RoundImageView(ac);
                        rd.setImageBitmap(face.getCrop());

                        // Each thumbnail is an 80 dp square with 3 dp of margin on each side, so
                        // at density 2.0 it is 160 px wide with 6 px margins.
                        int width = dipToPixels(getContext(),80f);
                        int margem = dipToPixels(getContext(),3f);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                        lp.leftMargin = margem;
                        lp.rightMargin = margem;
                        rd.setLayoutParams(lp);
                        rd.setOnClickListener(new View.OnClickListener() {
                            // Holds the face position this thumbnail stands for; init sets it
                            // once, before the listener is attached.
                            public int index;
                            @Override
                            public void onClick(View v) {

                                // The index is set before the details call so that the activity
                                // shows the tapped face.
                                ac.setCurrentFaceIndex(index);
                                ac.evtShowFaceDetails(v);
                            }
                            public View.OnClickListener init(int ix){
                                this.index = ix;
                                return this;
                            }
                        }.init(indice));
                        System.out.println("FragmentMenuInferior.onActivityCreated adicionando rosto " + face.getCrop().getWidth() + " x " + face.getCrop().getHeight() );
                        vg.addView(rd);

                        index++;
                    }

                }
            } else {
                System.out.println("EditionActivity.updateBitmap view nao encontrada");
            }
        }

    }

    /**
     * The cast truncates toward zero, so 3 dp at density 1.5 is 4.5 px and becomes 4.
     */
    public static int dipToPixels(Context context, float dipValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
}

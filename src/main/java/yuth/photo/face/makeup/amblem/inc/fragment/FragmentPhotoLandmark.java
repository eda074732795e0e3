/*
 * Shows the landmark overlay for one face. The face index is kept in the fragment arguments, and
 * once the activity exists the face with that index is bound to the LandmarkView. When the face's
 * landmark style is not NONE, work is posted to the view's queue. It computes the centroid of the
 * mouth points for BATOM, or of both eyes' points for SOMBRA and CILIOS.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yuth.photo.face.makeup.amblem.inc.IFMainData;
import yuth.photo.face.makeup.amblem.inc.R;
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;
import yuth.photo.face.makeup.amblem.inc.view.LandmarkView;

@SuppressWarnings("all")
public class FragmentPhotoLandmark extends Fragment {

    /**
     * The index goes into the arguments Bundle rather than a field because Android restores
     * arguments when it recreates a fragment.
     */
    public static FragmentPhotoLandmark newInstance(int faceIndex) {

        FragmentPhotoLandmark myFragment = new FragmentPhotoLandmark();

        Bundle args = new Bundle();
        args.putInt("faceIndex", faceIndex);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_landmark, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentPhotoLandmark.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        IFMainData ac = (IFMainData) getActivity();
        // If the argument is absent, the index falls back to 0, the first face.
        int faceIndex = getArguments().getInt("faceIndex", 0);
        if (ac != null) {
            LandmarkView land = (LandmarkView) ac.findViewById(R.id.landmarkView);

            final FaceExtension faceExtension = ac.getFacelist().get(faceIndex);
            land.setFace(faceExtension);

            System.out.println("FragmentPhotoLandmark.onActivityCreated : " + faceExtension.getLandMarkShow());
            final LANDMARK_SHOW landmark = faceExtension.getLandMarkShow();
            // With NONE the view is bound but nothing is posted.
            if (landmark != LANDMARK_SHOW.NONE) {
                // post defers the work until the view's message queue runs, which comes after the
                // current layout pass has been scheduled.
                land.post(new Runnable() {
                    @Override
                    public void run() {
                        Point position;
                        System.out.println("FragmentPhotoLandmark.run animar com zoom");
                        // CILIOS falls through to the SOMBRA branch, so both use the two eye
                        // centroids. NONE and any other value do nothing.
                        switch (landmark) {
                            case BATOM:
                                position = MathUtil.calculateCentroid(faceExtension.pontosBoca);
                                System.out.println("FragmentPhotoLandmark.run centroid boca : " + position);
                                break;
                            case SOMBRA:
                            case CILIOS:
                                Point right = MathUtil.calculateCentroid(faceExtension.pontosOlhoDireito);
                                Point left = MathUtil.calculateCentroid(faceExtension.pontosOlhoEsquerdo);
                                break;
                        }
                    }
                });
            }
        }
    }
}

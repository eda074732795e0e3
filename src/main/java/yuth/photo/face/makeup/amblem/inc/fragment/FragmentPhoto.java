/*
 * Inflates the photo layout. Once the host activity exists, it hands that activity's FaceView the
 * photo bitmap and the face list. The host must implement IFMainData, or the cast fails.
 */
package yuth.photo.face.makeup.amblem.inc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yuth.photo.face.makeup.amblem.inc.IFMainData;
import yuth.photo.face.makeup.amblem.inc.R;
import yuth.photo.face.makeup.amblem.inc.view.FaceView;

/**
 * Shows the whole photo with the edited faces drawn over it.
 */
public class FragmentPhoto extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentPhoto.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Null only while detached. The view is looked up through the activity, so R.id.faceView
        // must be reachable from the activity's window.
        IFMainData ac = (IFMainData) getActivity();
        if (ac != null) {
            FaceView faceView = (FaceView) ac.findViewById(R.id.faceView);
            faceView.setBitmap(ac.getBitmap());
            faceView.setListaRosto(ac.getFacelist());
        }
    }
}

/*
 * Shows a header whose back control closes the whole hosting activity rather than popping a
 * fragment, so it fits screens where this header sits on top of a single activity.
 */
package com.gardevo.induautogps.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.gardevo.induautogps.R;

public class Cabecera extends Fragment {

    View rootView;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The false flag leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_cabecera_tab, container, false);

        // Must follow the inflate, because the lookup reads rootView.
        initBackButton();

        return rootView;
    }

    private void initBackButton() {
        backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

}

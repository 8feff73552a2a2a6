/*
 * Shows one photo page from values kept in its argument Bundle, so they survive when the fragment
 * is recreated. newInstance stores the path, title, caption and caption visibility there and hands
 * over the shared ImageLoader. onCreateView fills the views, then shows a cached image at once or
 * tags the ImageView with the path so that a later decode lands only while the view still waits
 * for it. setCaptionVisible writes the choice back to the arguments before touching the view.
 */
package com.mivorio.dev648834.app796582;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(arguments);
        // Kept in a field, not in the Bundle, so it is lost when the system recreates the
        // fragment; onCreateView then falls back to the singleton.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(arguments.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager has no loader handed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.get(getActivity());
        }
        String path = arguments.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag marks the view as waiting for this path; ImageLoadRequest sets the image only
        // while the tag still equals the path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageLoadRequest(photo, path));
        // On a cache hit no request is ever called, so the image is set here and the tag cleared,
        // just as onLoaded does.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Saved first, so a page whose view is not created yet, or is created again, reads the new
        // state in onCreateView.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // captionPanel is null before onCreateView has run; the argument alone carries the choice
        // until then.
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Fades in from 0 to 1 when shown and out from 1 to 0 when hidden, over 300 ms.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
    }
}

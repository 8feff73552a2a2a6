/*
 * Builds the section grid. onCreate sets the layout through setupContentView, then fills a
 * two-column grid from getActivityClasses. The adapter turns each relative class name into a full
 * one and labels each cell with the activity's manifest label, falling back to the class name;
 * tapping a cell starts that component directly.
 */
package com.mivorio.dev648834.app796582;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grid of the app's sections, the activities that getActivityClasses names; a tap starts one.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must follow super.onCreate, which applies the theme, and precede findViewById, which
        // needs the inflated dashboard_main layout.
        setupContentView();
        RecyclerView sections = findViewById(R.id.sections);
        sections.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        sections.setAdapter(new SectionAdapter(getActivityClasses()));
    }

    @Override
    protected void setPhotoIndexLayout() {
        setContentView(R.layout.dashboard_main);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<SectionHolder> {
        private final String[] classNames;

        SectionAdapter(String[] activityClasses) {
            classNames = new String[activityClasses.length];
            for (int position = 0; position < activityClasses.length; position++) {
                // Entries are relative to the package name: with package name com.example.app, the
                // entry Gallery becomes com.example.app.Gallery.
                classNames[position] = getPackageName() + "." + activityClasses[position];
            }
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            ComponentName component = new ComponentName(MivorioRecyclerActivity.this, classNames[position]);
            CharSequence label;
            try {
                // An activity not declared in the manifest throws NameNotFoundException, and the
                // cell then shows its full class name instead of failing.
                label = getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                label = classNames[position];
            }
            holder.label.setText(label);
            // Stored on each bind because holders are recycled, so a click always starts the
            // component of the row shown now.
            holder.component = component;
        }
    }

    private final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;
        ComponentName component;

        SectionHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Starts the section straight away, without IntentLauncher's interstitial flow.
            startActivity(new Intent().setComponent(component));
        }
    }
}

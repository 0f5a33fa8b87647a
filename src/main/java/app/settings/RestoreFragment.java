/*
 * Shows the restore screen of the backup-and-restore host: a count of backups found and restore
 * entries for the phone, SD card, Google Drive and Dropbox, all sized from DisplaySettings. Every
 * onCreateView stores this instance in the host's restoreFragment field. On first inflation it
 * shows a count of zero and starts the host's backup scan on a new thread. showFoundCount may be
 * called from any thread and posts its update to the UI thread. The inflated view is cached, and
 * onDestroyView detaches it from its parent so it can be reused.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivityBackupRestore;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

public class RestoreFragment extends Fragment {
    /**
     * Fetched in onCreate, before onCreateView reads its text sizes.
     */
    DisplaySettings settings;
    /**
     * Converted with Util.dpToPx only on first inflation; the cached-view return keeps them from
     * being converted twice.
     */
    int gapSmall = 6;
    int gapTiny = 1;
    View rootView;

    public RestoreFragment() {
    }

    /**
     * Callable from any thread because the text is set on the UI thread. It is skipped when no
     * activity is attached, or when the view has not been built by the time the runnable runs. The
     * count is formatted through the backup_found_count string.
     */
    public void showFoundCount(final int count) {
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView == null)
                    return;
                TextView countText = (TextView) rootView.findViewById(R.id.count_backup);
                if (countText != null)
                    countText.setText(getString(R.string.backup_found_count, count));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = DisplaySettings.getInstance(getActivity());
    }

    /**
     * Registers with the host before the cached-view check, so the host points at this instance
     * even when the old view is reused.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((ActivityBackupRestore) getActivity()).restoreFragment = this;

        // the inflated view is kept and reused
        if (rootView != null)
            return rootView;

        gapSmall = Util.dpToPx(getResources(), gapSmall);
        gapTiny = Util.dpToPx(getResources(), gapTiny);

        rootView = inflater.inflate(R.layout.fragment_restore, container, false);
        // Zero is shown right away, so the label has text until showFoundCount is called again.
        showFoundCount(0);
        // The scan runs off the UI thread, and it starts only on first inflation, not when the
        // cached view is reused. The host is taken now, as the fragment may leave it first.
        final ActivityBackupRestore host = (ActivityBackupRestore) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                host.scanBackups();
            }
        }).start();

        TextView restoreFromLocal = (TextView) rootView.findViewById(R.id.restore_from_local);
        TextView countBackup = (TextView) rootView.findViewById(R.id.count_backup);
        TextView restoreFromPhone = (TextView) rootView.findViewById(R.id.restore_from_phone);
        restoreFromLocal.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize) ;
        countBackup.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        restoreFromPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);

        TextView restoreFromSdcard = (TextView) rootView.findViewById(R.id.restore_from_sdcard);
        restoreFromSdcard.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);

        TextView restoreFromWeb = (TextView) rootView.findViewById(R.id.restore_from_web);
        TextView restoreFromGoogleDrive = (TextView) rootView.findViewById(R.id.restore_from_google_drive);
        TextView restoreFromGoogleDropbox = (TextView) rootView.findViewById(R.id.restore_from_google_dropbox);

        restoreFromWeb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize) ;
        restoreFromGoogleDrive.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        restoreFromGoogleDropbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Detaches the cached view from its parent so the next onCreateView can return it into a new
     * container. Unlike BackupFragment, any exception from removeView propagates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null)
            return;
        ViewParent parentView = rootView.getParent();
        if (parentView == null)
            return;
        ((ViewGroup) parentView).removeView(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

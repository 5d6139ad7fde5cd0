/*
 * Robolectric tests of the saved-videos screen, driven only from outside. Each test writes fake or
 * real video files into the app folder through Videos, then opens MySaveVideoActivity and waits
 * with Videos.settle. It then clicks, swipes and answers dialogs, and checks the cards, the detail
 * texts, the counter and the files on disk. The helpers share the folder, controller and activity
 * fields, which are set per test. Files must exist before open, because the folder is scanned
 * while the screen is set up.
 */
package com.example.fengqilin.videorunback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.fengqilin.videorunback.adapter.CardAdapter;
import com.example.fengqilin.videorunback.entity.Item;
import com.example.fengqilin.videorunback.utils.ImageAndTextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MySaveVideoActivityTest {
    private File folder;
    private ActivityController<MySaveVideoActivity> controller;
    private MySaveVideoActivity activity;

    @Before
    public void makeFolder() {
        // Runs before each test, so the folder exists and FileProvider's cached roots are cleared
        // before any file is written or shared.
        folder = Videos.folder();
    }

    private void open() throws Exception {
        // setup() creates, starts and resumes the screen. settle then waits for AsyncTask work on
        // the serial executor and idles the main looper, so the scan's result is shown and laid
        // out.
        controller = Robolectric.buildActivity(MySaveVideoActivity.class).setup();
        activity = controller.get();
        Videos.settle();
    }

    private void openWithThreeVideos() throws Exception {
        // All three files are 100 bytes, so they differ only in name and duration.
        video("a.mp4", 1000);
        video("b.mp4", 2000);
        video("c.mp4", 3000);
        open();
    }

    private File video(String name, long durationMs) throws Exception {
        return Videos.described(new File(folder, name), durationMs, 100);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView cards() {
        return (RecyclerView) activity.findViewById(R.id.has_recycler);
    }

    private List<Item> items() {
        // Reads the adapter's mList field by reflection, so renaming that field breaks every test.
        // The tests never assume which file the scan lists first.
        return ((CardAdapter) cards().getAdapter()).mList;
    }

    private void delete(int position) throws Exception {
        // The path is read before the click, because after the deletion the list no longer holds
        // this item.
        File video = new File(items().get(position).getFilePath());
        // The delete button acts on the centred card, so callers pass the position that is centred
        // at that moment.
        activity.findViewById(R.id.has_videodelete).performClick();
        answer(R.id.alert_yes);
        assertFalse(video.exists());
    }

    private void answer(int buttonId) throws Exception {
        // The latest dialog is the confirmation that the previous click opened.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        Videos.settle();
    }

    private void swipeBy(float cards) throws Exception {
        // Converts a count of cards to pixels using the first visible child's width. With cards
        // 400px wide, swipeBy(0.6f) scrolls 240px and swipeBy(-0.3f) scrolls 120px back. settle
        // then lets the snap animation finish.
        cards().smoothScrollBy((int) (cards * cards().getChildAt(0).getWidth()), 0);
        Videos.settle();
    }

    /**
     * The card at this position stops in the centre, and the details and the counter describe it.
     */
    private void assertCentred(int position) {
        View card = cards().getLayoutManager().findViewByPosition(position);
        // A card is centred when its left and right edges sum to the list's width. In a 1080px
        // list, a card from 240 to 840 gives 1080. Comparing sums avoids rounding half-pixels.
        assertEquals(cards().getWidth(), card.getLeft() + card.getRight());
        Item item = items().get(position);
        assertEquals(item.getName(), text(R.id.has_videoname));
        assertEquals(item.getTime(), text(R.id.has_videotime));
        // The counter is one-based: position 1 of 3 reads "2/3".
        assertEquals((position + 1) + "/" + items().size(), text(R.id.navi_textview));
    }

    @Test
    public void listsTheFolderAndItsSubfoldersAsCards() throws Exception {
        // 75000 ms must read "00:01:15".
        video("clip.mp4", 75000);
        // A file in a subfolder must be found, so the scan descends into folders.
        video("trip/beach.mp4", 2000);
        // notes.txt gets the same fake metadata as the videos, yet the expected set leaves it out.
        video("notes.txt", 2000);
        open();
        // The spinner showed while the folder was scanned.
        Dialog spinner = ShadowDialog.getShownDialogs().get(0);
        // The first dialog shown must be the one inside the KProgressHUD held in the activity's
        // loadinghud field. Both field names are read by reflection.
        assertEquals(spinner, ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "loadinghud"), "mDialog"));
        assertFalse(spinner.isShowing());
        assertFalse(shown(R.id.save_rlnovideo));
        Set<String> names = new HashSet<>();
        for (Item item : items()) {
            names.add(item.getName() + " " + item.getTime() + " " + item.getSize());
        }
        // Names drop the extension, and the three fields are compared as a set because the listing
        // order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("clip 00:01:15 100B", "beach 00:00:02 100B")), names);
        assertCentred(0);
        assertEquals("100B", text(R.id.has_videosize));
        // The next card peeks in beside the first.
        assertEquals(2, cards().getChildCount());
    }

    @Test
    public void aVideoThatCannotBeReadIsSkippedAndOneWithNoPictureIsKept() throws Exception {
        video("a.mp4", 1000);
        video("b.mp4", 2000);
        video("c.mp4", 3000);
        // The first file the scan reads has no duration, the next no picture.
        File[] listed = folder.listFiles();
        // A null duration replaces the one set above, and the expected paths show this file is
        // dropped.
        ShadowMediaMetadataRetriever.addMetadata(listed[0].getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, null);
        // A null frame at time 1 leaves this file listed.
        ShadowMediaMetadataRetriever.addFrame(listed[1].getAbsolutePath(), 1, null);
        open();
        Set<String> paths = new HashSet<>();
        for (Item item : items()) {
            paths.add(item.getFilePath());
        }
        assertEquals(new HashSet<>(Arrays.asList(listed[1].getAbsolutePath(), listed[2].getAbsolutePath())), paths);
        controller.destroy();
    }

    @Test
    public void withNoVideoTheEmptyViewShows() throws Exception {
        open();
        assertTrue(shown(R.id.save_rlnovideo));
        // With no videos the counter is empty, not "0/0".
        assertEquals("", text(R.id.navi_textview));
    }

    @Test
    public void swipingSnapsToOneCardAndTheDetailsFollow() throws Exception {
        openWithThreeVideos();

        // Moving 0.6 of a card passes the halfway point, so the list snaps forward to card 1.
        swipeBy(0.6f);
        assertCentred(1);
        RecyclerView.LayoutManager layout = cards().getLayoutManager();
        // The card leaving the centre is drawn smaller than the centred one.
        assertTrue(layout.findViewByPosition(0).getScaleY() < layout.findViewByPosition(1).getScaleY());

        // Moving back 0.3 of a card stays short of halfway, so it snaps back to card 1.
        swipeBy(-0.3f);
        assertCentred(1);
    }

    @Test
    public void tappingACardOpensItsPreviewAndTheFolderIsScannedOnReturn() throws Exception {
        openWithThreeVideos();
        swipeBy(2);
        cards().getLayoutManager().findViewByPosition(2).performClick();

        // The preview is started for a result, so receiveResult below reaches the activity's
        // result handler.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(items().get(2).getFilePath(), started.intent.getStringExtra("videoPath"));

        // A fourth file appears while the preview is open, so the rescan on return finds four.
        video("d.mp4", 4000);
        // A cancelled result still triggers the rescan.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // The cards keep their list until the scan's result reaches the screen.
        Videos.awaitBackground();
        // The scan has finished in the background, but its result has not run on the main looper
        // yet.
        assertEquals(3, items().size());
        Videos.settle();
        // The new scan keeps the third card in the centre, and the details follow it.
        assertEquals(4, items().size());
        assertCentred(2);
        // Also checks that the delete button acts on the card centred after the rescan.
        delete(2);
    }

    @Test
    public void deleteAsksThenDeletesTheCentredVideo() throws Exception {
        video("d.mp4", 4000);
        // d.mp4 is written before the other three, so four cards open.
        openWithThreeVideos();
        File centred = new File(items().get(0).getFilePath());

        activity.findViewById(R.id.has_videodelete).performClick();
        assertEquals(getString(R.string.runback_alert), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)).getText().toString());
        // Answering no closes the dialog and keeps the file.
        answer(R.id.alert_no);
        assertTrue(centred.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The next card slides into the centre, and the details and counter follow it: after the
        // first card, a middle one and the last one.
        delete(0);
        assertEquals(3, cards().getAdapter().getItemCount());
        assertCentred(0);
        swipeBy(1);
        // After swipeBy(1), card 1 of three is the middle one. Deleting it brings the last card to
        // position 1.
        delete(1);
        assertCentred(1);
        // Deleting the last card brings the previous card, now at position 0, to the centre.
        delete(1);
        assertCentred(0);

        delete(0);
        assertTrue(shown(R.id.save_rlnovideo));
        // Every file was removed from disk, not only from the list.
        assertEquals(0, folder.list().length);
    }

    @Test
    public void shareSendsTheCentredVideo() throws Exception {
        video("a.mp4", 1000);
        open();
        activity.findViewById(R.id.has_videoshare).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content scheme shows that the file is shared through FileProvider, which is why
        // folder() clears its cache.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/a.mp4"));
        assertEquals("video/mp4", intent.getType());

        // Below API 23 the file itself is shared, with the same type.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        activity.findViewById(R.id.has_videoshare).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("file", ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals("video/mp4", intent.getType());
    }

    @Test
    public void theSelectionGridSelectsAndDeletesSeveralVideos() throws Exception {
        openWithThreeVideos();
        swipeBy(2);
        // The right navigation button is labelled as delete while the cards show.
        assertEquals(getString(R.string.runback_delete), ((ImageAndTextButton) activity.findViewById(R.id.navi_rightbtn)).textView.getText().toString());

        activity.findViewById(R.id.navi_rightbtn).performClick();
        Videos.settle();
        assertTrue(shown(R.id.save_rlhaswater));
        assertFalse(shown(R.id.save_rlhasvideo));
        assertFalse(shown(R.id.banner_view_container));
        // In the grid the counter counts selected videos over all videos.
        assertEquals("0/3", text(R.id.navi_textview));
        // The bottom toolbar stays hidden while nothing is selected.
        assertFalse(shown(R.id.has_waterButtomTool));

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.has_waterRecycler);
        View cell = grid.getChildAt(0);
        cell.performClick();
        assertTrue(cell.findViewById(R.id.water_checkbox).isSelected());
        assertEquals("1/3", text(R.id.navi_textview));
        assertTrue(shown(R.id.has_waterButtomTool));
        // A second tap on the same cell clears its selection.
        cell.performClick();
        assertFalse(cell.findViewById(R.id.water_checkbox).isSelected());
        assertEquals("0/3", text(R.id.navi_textview));
        assertFalse(shown(R.id.has_waterButtomTool));

        // Card 2 stays unselected while cells 0 and 1 are chosen, so the grid is assumed to keep
        // the cards' order.
        File kept = new File(items().get(2).getFilePath());
        grid.getChildAt(0).performClick();
        // A tap on the checkbox itself selects the cell as well.
        grid.getChildAt(1).findViewById(R.id.water_checkbox).performClick();
        assertEquals("2/3", text(R.id.navi_textview));
        activity.findViewById(R.id.has_waterDelete).performClick();
        answer(R.id.alert_yes);
        // Nothing stays selected.
        assertEquals("0/1", text(R.id.navi_textview));
        assertFalse(shown(R.id.has_waterButtomTool));
        assertEquals(1, folder.list().length);
        assertTrue(kept.exists());
        // Selection still works on the list left after the deletion.
        grid.getChildAt(0).performClick();
        assertEquals("1/1", text(R.id.navi_textview));

        activity.findViewById(R.id.has_waterCancel).performClick();
        Videos.settle();
        assertTrue(shown(R.id.save_rlhasvideo));
        assertFalse(shown(R.id.save_rlhaswater));
        assertTrue(shown(R.id.banner_view_container));
        // The one card left is centred, and Share sends it.
        assertCentred(0);
        activity.findViewById(R.id.has_videoshare).performClick();
        Uri uri = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("/" + kept.getName()));
    }

    @Test
    public void aSelectionInTheGridStaysWhenScrolledAwayAndBack() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten videos make the grid scroll, so cell 0's view is recycled and rebound.
            video(i + ".mp4", 1000);
        }
        open();
        activity.findViewById(R.id.navi_rightbtn).performClick();
        Videos.settle();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.has_waterRecycler);
        grid.getChildAt(0).performClick();
        // Scrolling to the end and back rebinds cell 0, so its checked state must come from stored
        // selection, not from the old view.
        grid.scrollToPosition(9);
        Videos.settle();
        grid.scrollToPosition(0);
        Videos.settle();

        View cell = grid.getLayoutManager().findViewByPosition(0);
        assertTrue(cell.findViewById(R.id.water_checkbox).isSelected());
        cell.performClick();
        // The tap clears the one selection, which shows it was kept through the scroll.
        assertEquals("0/10", text(R.id.navi_textview));
    }

    private String getString(int id) {
        return activity.getString(id);
    }
}

/*
 * Lists the .mp4 videos found under the Reversify folder of the public DCIM directory in two views
 * that share one item list. The first view is a horizontal card carousel showing one video's name,
 * duration and size, with share and delete buttons. The second is a two-column grid for picking
 * several videos to delete. onCreate finds the views, wires the listeners and adapters, then
 * starts LoadLockAsyncTask, which scans the folder through getAllFiles off the UI thread and fills
 * mlist in onPostExecute behind a progress HUD. The right navigation button switches views through
 * goGridLayout and goLinearLayout, and curPosition, kept by the scroll callback, picks the card
 * that share and delete act on.
 */
package com.example.fengqilin.videorunback;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fengqilin.videorunback.SpeedRecyclerView.CardScaleHelper;
import com.example.fengqilin.videorunback.adapter.CardAdapter;
import com.example.fengqilin.videorunback.adapter.WaterAdapter;
import com.example.fengqilin.videorunback.entity.Item;
import com.example.fengqilin.videorunback.utils.GetFileUtils;
import com.example.fengqilin.videorunback.utils.ImageAndTextButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, card clicks, grid clicks and carousel scroll
 * changes, so all of these callbacks end up in the methods below.
 */
public class MySaveVideoActivity extends MyActivity implements View.OnClickListener,
        CardAdapter.OnItemClickListener,WaterAdapter.OnWaterAdapterItemClickListener,
        CardScaleHelper.OnScrollViewListener
{
    //--------------------Layout变量
    private ImageAndTextButton navi_leftbtn;//导航条左按钮
    private ImageAndTextButton navi_rightbtn;//导航条右按钮
    private TextView navi_textview;//导航条中间显示文字

    private RelativeLayout save_rlnovideo;//没有视频界面
    private RelativeLayout save_rlhasvideo;//有视频界面
    private RelativeLayout has_rldetail;//视频详情条
    private RelativeLayout has_rltool;//底部工具条
    private RelativeLayout save_rlhaswater;//瀑布流界面
    private TextView has_videoname;//文件名
    private TextView has_videotime;//视频时长
    private TextView has_videosize;//文件大小
    private ImageButton has_videodelete;//删除按钮
    private ImageButton has_videoshare;//分享按钮
    private RecyclerView has_recycler;
    private RecyclerView has_waterRecycler;

    private LinearLayout has_waterButtomTool;//瀑布流底部工具条：取消、删除按钮
    private TextView has_waterCancel;
    private TextView has_waterDelete;

    private CardAdapter mCardAdapter;
    private CardScaleHelper mCardScaleHelper = null;
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManger;
    private WaterAdapter mWaterAdapter;

    //---------------------变量
    private static final String TAG = "RUNBACK";
    /**
     * The one list handed to both adapters; loads and deletes change it in place, and each change
     * is followed by a notify on the adapter that is showing.
     */
    private List<Item> mlist = new ArrayList<>();
    /**
     * Thumbnails appended by getAllFiles in the same order as its JSON entries, so entry i of a
     * scan uses bitmap i; they are recycled in onDestroy.
     */
    private List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
    /**
     * True while the grid is showing; clickRightBtn reads it to decide which view to switch to.
     */
    private boolean editing;//是否是编辑状态
    private boolean hasData;//是否拥有视频数据
    /**
     * Zero-based index of the card in view, set by OnScrollViewListener and moved back by
     * clickDelete when the last card is removed.
     */
    private int curPosition;//当前卡片序号

    //----------------------加载框
    private KProgressHUD loadinghud;

    //-----------------------底部条
    private LinearLayout bannerViewContainer;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_savevideo);

        initView();
        initEven();
        initData();
    }

    //-----------------------------销毁
    @Override
    protected void onDestroy()
    {
        if( mCardScaleHelper != null )
        {
            mCardScaleHelper = null;
        }

        if (mCardAdapter.mCardAdapterHelper != null)
        {
            mCardAdapter.mCardAdapterHelper = null;
        }

        // The thumbnails are recycled before the superclass teardown, after the helper references
        // are dropped.
        releaseBitmapList();

        super.onDestroy();
    }

    //-------------------------初始化控件
    private void initView()
    {
        navi_leftbtn = (ImageAndTextButton) findViewById(R.id.navi_leftbtn);
        navi_rightbtn = (ImageAndTextButton) findViewById(R.id.navi_rightbtn);
        navi_textview = (TextView) findViewById(R.id.navi_textview);

        save_rlnovideo = (RelativeLayout) findViewById(R.id.save_rlnovideo);
        save_rlhasvideo = (RelativeLayout) findViewById(R.id.save_rlhasvideo);
        save_rlhaswater = (RelativeLayout) findViewById(R.id.save_rlhaswater);
        has_rldetail = (RelativeLayout) findViewById(R.id.has_rldetail);
        has_rltool = (RelativeLayout) findViewById(R.id.has_rltool);
        has_videoname = (TextView) findViewById(R.id.has_videoname);
        has_videotime = (TextView) findViewById(R.id.has_videotime);
        has_videosize = (TextView) findViewById(R.id.has_videosize);
        has_videodelete = (ImageButton) findViewById(R.id.has_videodelete);
        has_videoshare = (ImageButton) findViewById(R.id.has_videoshare);
        has_recycler = (RecyclerView) findViewById(R.id.has_recycler);
        has_waterRecycler = (RecyclerView) findViewById(R.id.has_waterRecycler);

        has_waterButtomTool = (LinearLayout) findViewById(R.id.has_waterButtomTool);
        has_waterCancel = (TextView) findViewById(R.id.has_waterCancel);
        has_waterDelete = (TextView) findViewById(R.id.has_waterDelete);
    }

    //----------------------------初始化事件
    private void initEven()
    {
        navi_leftbtn.setOnClickListener(this);
        navi_rightbtn.setOnClickListener(this);

        has_videodelete.setOnClickListener(this);
        has_videoshare.setOnClickListener(this);
        has_waterCancel.setOnClickListener(this);
        has_waterDelete.setOnClickListener(this);


        // Cards scroll horizontally in one row, and CardScaleHelper, attached below, tracks which
        // card is current.
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        has_recycler.setLayoutManager(mLinearLayoutManager);

        mCardAdapter = new CardAdapter(getApplicationContext(), mlist);
        has_recycler.setAdapter(mCardAdapter);

        mCardScaleHelper = new CardScaleHelper();
        // The helper starts at item 0, the same index initData gives curPosition.
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.attachToRecyclerView(has_recycler);

        //---------瀑布流布局
        mGridLayoutManger = new GridLayoutManager(getApplicationContext(), 2);
        has_waterRecycler.setLayoutManager(mGridLayoutManger);

        //取消item更新动画
        ((SimpleItemAnimator) has_waterRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Built on the same mlist as the card adapter, so both views always list the same items.
        mWaterAdapter = new WaterAdapter(getApplicationContext(), mlist);

        has_waterRecycler.setAdapter(mWaterAdapter);

        // The grid and its toolbar start hidden, so the carousel is the first view shown.
        has_waterButtomTool.setVisibility(View.GONE);
        save_rlhaswater.setVisibility(View.GONE);

        navi_leftbtn.imageButton.setImageResource(R.drawable.icon_fanhui);

        mCardAdapter.setOnItemClickListener(this);
        mWaterAdapter.setOnItemClickListener(this);

        mCardScaleHelper.setOnScrollViewListener(this);
    }

    //----------------------------初始化数据
    private void initData()
    {

        curPosition = 0;

        // The HUD shown here is dismissed in LoadLockAsyncTask.onPostExecute once the scan has
        // finished.
        loadinghud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        loadinghud.show();
        new LoadLockAsyncTask().execute();
    }

    //----------------------------左按钮点击
    private void clickLeftBtn()
    {
        finish();
    }

    //----------------------------右按钮点击
    private void clickRightBtn()
    {
        // Outside edit mode the grid opens and the banner is hidden; in edit mode the carousel
        // returns and the banner is shown again.
        if (!editing)
        {
            goGridLayout();
            bannerViewContainer.setVisibility(View.GONE);
        } else
        {
            goLinearLayout();
            bannerViewContainer.setVisibility(View.VISIBLE);
        }
    }

    //----------------------------删除按钮点击
    private void clickDelete()
    {
        // Nothing is deleted until the user confirms; the removal runs in the yes callback.
        SelfAlertDialog selfDialog = new SelfAlertDialog(MySaveVideoActivity.this);
        selfDialog.setTitle(getString(R.string.runback_alert));
        selfDialog.setYesOnclickListener(getString(R.string.runback_sure),
                new SelfAlertDialog.onYesOnclickListener()
                {
                    @Override
                    public void onYesClick()
                    {
                        //delete item
                        Item item = mlist.get(curPosition);
                        mlist.remove(item);

                        // The item has already left mlist whatever DeleteFolder returns, because
                        // its result is not acted on.
                        String videoPath = item.getFilePath();
                        if (GetFileUtils.DeleteFolder(videoPath))
                        {
                        }

                        // 删除的是最后一项时，当前序号前移
                        if (curPosition == mlist.size())
                        {
                            //偏移item
                            --curPosition;
                            mCardScaleHelper.deleteResetOffset();
                        }

                        //更新
                        mCardAdapter.notifyDataSetChanged();

                        // With three cards and curPosition 2, deleting leaves two, curPosition
                        // steps back to 1 and the counter reads "2/2"; deleting the only card
                        // makes curPosition -1 and the counter "0/0", which showNoVideo then
                        // clears.
                        String total = (curPosition + 1) + "/" + mlist.size();
                        navi_textview.setText(total);

                        if (mlist.size() == 0)
                        {
                            showNoVideo();
                        }

                        selfDialog.dismiss();
                    }
                });
        selfDialog.setNoOnclickListener(getString(R.string.runback_cancel),
                new SelfAlertDialog.onNoOnclickListener()
                {
                    @Override
                    public void onNoClick()
                    {
                        selfDialog.dismiss();
                    }
                });
        selfDialog.show();
    }

    //---------------------------分享按钮点击
    private void clickShare()
    {
        // Shares the video of the card currently in view, as recorded in curPosition.
        Item item = mlist.get(curPosition);

        Uri uri = GetFileUtils.parUri(getApplicationContext(), new File(item.getFilePath()));

        //分享
        Intent intent = new Intent();
        // These flags give the receiving app permission to read and write the shared URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        ContentResolver cr = getApplicationContext().getContentResolver();
        // The MIME type comes from the content resolver for a content URI. A file URI (below API
        // 23) has none there, so its type comes from the file extension.
        String type = cr.getType(uri);
        if (type == null)
        {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        intent.setType(type);
        // The ACTION_SEND intent is started as is, so the system resolves which app handles it.
        startActivity(intent);
    }

    //--------------------------瀑布流取消按钮点击
    private void clickWaterCancel()
    {
        // The grid selection is left as it is here; goGridLayout clears it the next time the grid
        // opens.
        has_waterButtomTool.setVisibility(View.GONE);
        goLinearLayout();
        bannerViewContainer.setVisibility(View.VISIBLE);
    }

    //-------------------------瀑布流删除按钮点击
    private void clickWaterDelete()
    {
        SelfAlertDialog selfDialog = new SelfAlertDialog(MySaveVideoActivity.this);
        selfDialog.setTitle(getString(R.string.runback_alert));
        selfDialog.setYesOnclickListener(getString(R.string.runback_sure),
                new SelfAlertDialog.onYesOnclickListener()
                {
                    @Override
                    public void onYesClick()
                    {
                        //delete item
                        List<Item> selectedList = mWaterAdapter.getSelectedList();

                        // Each selected item is removed from mlist by equality and its file handed
                        // to DeleteFolder, whose result is not acted on; the grid is notified
                        // after each removal.
                        for (Item item : selectedList)
                        {
                            mlist.remove(item);

                            String videoPath = item.getFilePath();
                            if (GetFileUtils.DeleteFolder(videoPath))
                            {

                            }

                            mWaterAdapter.notifyDataSetChanged();
                        }
                        // The selection is emptied after the loop, so the counter restarts at zero
                        // selected.
                        selectedList.clear();
                        has_waterButtomTool.setVisibility(View.GONE);

                        String total = "0/" + mlist.size();

                        navi_textview.setText(total);
                        if (mlist.size() == 0)
                        {
                            showNoVideo();
                        }

                        selfDialog.dismiss();
                    }
                });
        selfDialog.setNoOnclickListener(getString(R.string.runback_cancel),
                new SelfAlertDialog.onNoOnclickListener()
                {
                    @Override
                    public void onNoClick()
                    {
                        selfDialog.dismiss();
                    }
                });
        selfDialog.show();
    }

    //------------------线行列表点击
    @Override
    public void onItemClickListener(int pos, List<Item> list)
    {
        // Opens the preview for the tapped video, passing its path under the "videoPath" key.
        Item item = list.get(pos);

        Intent intent = new Intent(this, PreviewActivity.class);

        Log.i(TAG, item.getFilePath());

        intent.putExtra("videoPath", item.getFilePath());
        // Request code 1000 is the one onActivityResult matches to trigger a reload.
        startActivityForResult(intent, 1000);
    }

    //-------------开新窗口返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 1000 reloads the whole folder, whatever the result code, so
        // changes made in the preview appear here.
        if (requestCode == 1000)
        {
            loadinghud.show();
            new LoadLockAsyncTask().execute();
        }
    }

    //--------------------网格列表点击
    @Override
    public void OnWaterAdapterItemClickListener(int pos, List<Item> list)
    {
        // The counter shows selected items over all items: picking two of five shows "2/5".
        String total = mWaterAdapter.getSelectedList().size() + "/" + mlist.size();
        navi_textview.setText(total);

        // The cancel/delete toolbar is shown only while at least one item is selected.
        if (mWaterAdapter.getSelectedList().size() > 0)
        {
            has_waterButtomTool.setVisibility(View.VISIBLE);
        } else
        {
            has_waterButtomTool.setVisibility(View.GONE);
        }
    }

    //-----------------------------滚动时刷新时间名字等
    @Override
    public void OnScrollViewListener(int position)
    {
        if( mlist != null && mlist.size()>0 )
        {
            Item item = mlist.get(position);
            has_videotime.setText(item.getTime());
            has_videoname.setText(item.getName());
            has_videosize.setText(item.getSize());

            // Positions are zero-based but the counter is one-based. For example, position 2 of
            // 5 shows "3/5".
            String total = (position + 1) + "/" + mlist.size();
            navi_textview.setText(total);
        }

        // curPosition is recorded even when the list is empty, when the labels above are left
        // unchanged.
        curPosition = position;

    }

    //----------------------取消选择模式
    private void goLinearLayout()
    {
        // mlist is handed back to the card adapter and redrawn, so items deleted in the grid are
        // gone from the carousel too.
        mCardAdapter.setmList(mlist);
        mCardAdapter.notifyDataSetChanged();

        editing = false;
        save_rlhasvideo.setVisibility(View.VISIBLE);
        save_rlhaswater.setVisibility(View.GONE);

        if (mlist.size() > 0)
        {
            String total = (curPosition + 1) + "/" + mlist.size();
            navi_textview.setText(total);
        } else
        {
            navi_textview.setText("");
        }
    }

    //-----------------------启动选择模式
    private void goGridLayout()
    {
        // Clearing the selection first makes the grid open with nothing picked, matching the "0/n"
        // counter below.
        mWaterAdapter.getSelectedList().clear();
        mWaterAdapter.setMlist(mlist);
        mWaterAdapter.notifyDataSetChanged();

        editing = true;
        save_rlhasvideo.setVisibility(View.GONE);
        save_rlhaswater.setVisibility(View.VISIBLE);

        if (mlist.size() > 0)
        {
            String total = "0/" + mlist.size();
            navi_textview.setText(total);
        } else
        {
            navi_textview.setText("");
        }
    }

    //---------------------显示没有视频界面
    private void showNoVideo()
    {
        // Only the empty-state view and the counter change here; the other views keep their
        // visibility.
        save_rlnovideo.setVisibility(View.VISIBLE);

        navi_textview.setText("");
    }

    //--------------------异步加载任务--配合加载框
    private class LoadLockAsyncTask extends AsyncTask<String, Void, List<Item>>
    {
        /**
         * Builds one Item per JSON entry from getAllFiles, pairing entry i with bitmap i; the
         * result is an empty list when the folder is missing or holds no videos, and null when
         * anything throws.
         */
        @Override
        protected List<Item> doInBackground(String... strings)
        {
            // The cards keep showing mlist until onPostExecute puts the new list in it on the UI
            // thread.
            List<Item> list = new ArrayList<>();
            try
            {
                // The bitmap list is emptied before the scan so this run's thumbnails start at
                // index 0 and line up with this run's entries.
                mBitmapList.clear();

                String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Reversify";
                JSONArray pathArr = getAllFiles(dirPath, ".mp4");

                // A null array, when the folder is missing or cannot be listed, yields an empty
                // list.
                if (pathArr != null && pathArr.length() > 0)
                {
                    for (int i = 0; i < pathArr.length(); i++)
                    {
                        JSONObject jsonObject = pathArr.getJSONObject(i);

                        Bitmap bitmap = mBitmapList.get(i);
                        String fileName = jsonObject.getString("name");
                        String filePath = jsonObject.getString("path");
                        String time = jsonObject.getString("time");
                        String size = jsonObject.getString("size");

                        Item item = new Item();
                        item.setImg(bitmap);
                        item.setName(fileName);
                        item.setTime(time);
                        item.setSize(size);
                        item.setFilePath(filePath);
                        list.add(item);
                    }
                }

                return list;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<Item> list)
        {
            super.onPostExecute(list);

            // mlist is cleared and refilled in place because both adapters hold this same list; a
            // null result, from a failed load, leaves it empty.
            mlist.clear();
            if (list != null)
            {
                mlist.addAll(list);
            }
            loadinghud.dismiss();
            // With at least one video, the empty-state view is hidden, the counter reads "1/n" and
            // the first card's details fill the labels.
            if (list != null && list.size() > 0)
            {
                hasData = true;

                save_rlnovideo.setVisibility(View.GONE);

                String total = "1/" + list.size();
                navi_textview.setText(total);

                Item item = mlist.get(0);
                has_videotime.setText(item.getTime());
                has_videoname.setText(item.getName());
                has_videosize.setText(item.getSize());
            }

            if( mlist.size() > 0 )
            {
                // The right button is relabelled as delete only when videos were found.
                navi_rightbtn.textView.setText(getResources().getString(R.string.runback_delete));
            }

            // Both adapters are given mlist again and redrawn, so whichever view is showing
            // reflects the reload.
            mCardAdapter.setmList(mlist);
            mWaterAdapter.setMlist(mlist);
            mCardAdapter.notifyDataSetChanged();
            mWaterAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute()
        {
            // Adds nothing beyond the superclass behaviour.
            super.onPreExecute();
        }
    }

    //----------------------------获取文件夹下所有视频
    public JSONArray getAllFiles(String dirPath, String _type) throws Exception
    {
        // Returns null when the folder does not exist or cannot be listed; otherwise returns an
        // array of name/path/size/time entries, one per readable matching file, with subfolders
        // searched in turn.
        File f = new File(dirPath);
        if (!f.exists())
        {
            return null;
        }

        File[] files = f.listFiles();
        if (files == null)
        {
            return null;
        }

        JSONArray fileList = new JSONArray();

        // Each call, including each recursive call, has its own retriever, released in the finally
        // block.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // A video that cannot be read is skipped below. Any other exception stops the scan of this
        // folder, and the entries collected so far are still returned.
        try
        {
            for (File _file : files)
            {
                // Matching is by name suffix only, so any file ending in _type counts, and any
                // subfolder is searched in turn.
                if (_file.isFile() && _file.getName().endsWith(_type))
                {
                    String _name = _file.getName();
                    String filePath = _file.getAbsolutePath();
                    // The last four characters, the length of ".mp4", are cut off: "clip.mp4"
                    // becomes "clip".
                    String fileName = _file.getName().substring(0, _name.length() - 4);



                    Log.i("------", filePath);
                    Bitmap bitmap;
                    long ms;
                    try
                    {
                        mmr.setDataSource(filePath);
                        bitmap = mmr.getFrameAtTime();
                        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A missing duration makes parseLong throw, and the file is skipped.
                        ms = Long.parseLong(duration);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        continue;
                    }
                    // The duration in milliseconds is formatted as a time of day in GMT, so the
                    // offset is zero. For example, 75000 ms gives "00:01:15". Durations of 24 hours
                    // or more wrap, because HH is the hour of the day.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    // 设置时区
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    String hms = formatter.format(ms);
                    // The size is kept as the display string GetFileUtils builds from the path.
                    String size = GetFileUtils.getAutoFileOrFilesSize(filePath);
                    JSONObject _fInfo = new JSONObject();
                    _fInfo.put("name", fileName);
                    _fInfo.put("path", filePath);
                    _fInfo.put("size", size);
                    _fInfo.put("time", hms);
                    fileList.put(_fInfo);

                    // The bitmap is appended right after its JSON entry, so the two lists keep the
                    // same index for each video.
                    mBitmapList.add(bitmap);
                } else if (_file.isDirectory())
                {
                    // 子文件夹中的视频一并加入，与mBitmapList保持对应
                    JSONArray subList = getAllFiles(_file.getAbsolutePath(), _type);
                    // A subfolder that cannot be listed returns null and adds nothing; the entries
                    // it does return keep the order in which their bitmaps were appended.
                    if (subList != null)
                    {
                        for (int i = 0; i < subList.length(); i++)
                        {
                            fileList.put(subList.getJSONObject(i));
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            mmr.release();
        }

        return fileList;
    }

    //-----------释放bitmap
    private void releaseBitmapList()
    {
        // Every non-null thumbnail is recycled, and the list reference is then dropped.
        if( mBitmapList.size()>0 )
        {
            for(Bitmap bitmap : mBitmapList)
            {
                // A video with no frame has no thumbnail.
                if (bitmap != null)
                {
                    bitmap.recycle();
                }
            }

            mBitmapList = null;
        }
    }

    //----------------------------获取视频缩略图
    public Bitmap createVideoThumbnail(String filePath)
    {
        // Returns the first frame the retriever gives, or null when setting the source or reading
        // the frame throws; a failure while releasing the retriever is ignored.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex)
        {
        } catch (RuntimeException ex)
        {
        } finally
        {
            try
            {
                retriever.release();
            } catch (Exception ex)
            {
                //Ignore failures while cleaning up
            }
        }
        return bitmap;
    }

    //----------------------------点击事件
    @Override
    public void onClick(View view)
    {
        // Sends each of the six views registered in initEven to its own handler; any other id does
        // nothing.
        switch (view.getId())
        {
            case R.id.navi_leftbtn:
                clickLeftBtn();
                break;
            case R.id.navi_rightbtn:
                clickRightBtn();
                break;
            case R.id.has_videoshare:
                clickShare();
                break;
            case R.id.has_videodelete:
                clickDelete();
                break;
            case R.id.has_waterCancel:
                clickWaterCancel();
                break;
            case R.id.has_waterDelete:
                clickWaterDelete();
                break;
            default:
                break;
        }
    }

    //---------------------获取底层布局
    @Override
    protected ViewGroup getBannerViewContainer()
    {
        // The container is looked up on the first call and kept in the field for later calls.
        if (bannerViewContainer == null)
        {
            bannerViewContainer = (LinearLayout)findViewById(R.id.banner_view_container);
        }

        return bannerViewContainer;
    }

    //--------------------------显示插页广告
    @Override
    public void showInterstitialAd()
    {
        // Calls the superclass version and adds nothing to it.
        super.showInterstitialAd();
    }
}

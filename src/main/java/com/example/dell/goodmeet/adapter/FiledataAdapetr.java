/*
 * Lists meeting files (FiledataBean) with a name and a toggle icon. Tapping the toggle downloads a
 * remote file through WBSClass into /sdcard/Addimg/<localFileName>.png, or, for a file already
 * local, marks it remote and deletes that PNG. Download results go out over EventBus:
 * EventDoladutil on success, EventReqDefUtil(false) on failure. A name that
 * TalkHouseActivity.checklsitname already knows posts EventcheckUtil instead. Rows whose curIndex
 * is 0 get no toggle handler. A click on the whole row forwards the tagged bean to the registered
 * listener.
 */
package com.example.dell.goodmeet.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.goodmeet.R;
import com.example.dell.goodmeet.TalkHouseActivity;
import com.example.dell.goodmeet.Utils.EventDoladutil;
import com.example.dell.goodmeet.Utils.EventReqDefUtil;
import com.example.dell.goodmeet.Utils.EventcheckUtil;
import com.example.dell.goodmeet.Utils.GetLocalPicUtil;
import com.example.dell.goodmeet.bean.FiledataBean;
import com.brilarel.sdk.WBSClass;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FiledataAdapetr  extends RecyclerView.Adapter implements View.OnClickListener {
    List<FiledataBean> fileLists;
    private TalkHouseActivity context;
    private WBSClass wbsClass;
    GetLocalPicUtil getLocalPicUtil=new GetLocalPicUtil();
    /**
     * Filled once when the adapter is created; later downloads and deletions do not refresh it.
     */
    List<String> checklists =getLocalPicUtil.getPictures("/sdcard/Addimg/");
    boolean c=true;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public FiledataAdapetr(TalkHouseActivity context, List<FiledataBean>fileList) {
        this.context = context;
        this.fileLists =fileList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_filedata_rec, null);
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        wbsClass =new WBSClass();
        final ViewHolder vh = (ViewHolder) holder;
        vh.textView_username.setText(fileLists.get(position).getFileName());
        // A local file with curIndex not 0 has its toggle hidden, and a remote file shows
        // icon_count. A local file with curIndex 0 keeps whatever state the recycled row had.
        if(fileLists.get(position).getIsLocalData()){
            if(fileLists.get(position).getCurIndex()!=0){
                vh.aSwitch.setImageResource(R.mipmap.icon_less);
                vh.aSwitch.setVisibility(View.GONE);
            }
        }else{
            vh.aSwitch.setImageResource(R.mipmap.icon_count);
            vh.aSwitch.setVisibility(View.VISIBLE);

        }
        vh.itemView.setTag(fileLists.get(position));

        // Only rows with a nonzero curIndex get a handler; the else branch clears the handler and
        // makes the toggle unclickable, so recycled rows don't keep an old one.
        if(fileLists.get(position).getCurIndex()!=0)
        vh.aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!fileLists.get(position).getIsLocalData()) {
                // If the activity already has a file by this name, no download starts; only the
                // "exits" event and a toast are produced.
                if(context.checklsitname(fileLists.get(position).getFileName())){
                    EventBus.getDefault().post(new EventcheckUtil("exits"));
                    Toast.makeText(context,"文件已存在",Toast.LENGTH_SHORT).show();
                }else{

                    // The download target path. If that PNG already exists, the tap does nothing.
                    File f = new File("/sdcard/Addimg/" + fileLists.get(position).getLocalFileName()+".png");
                    Log.e("file",fileLists.get(position).getLocalFileName()+".png");
                    if(!f.exists()){
                        // The FTP login is started before each file request.
                        wbsClass.loginFTP();
                        Toast.makeText(context,""+position,Toast.LENGTH_SHORT).show();
                        // The callback reports result 0 as success: it posts the bean and marks it
                        // local. Any other result posts EventReqDefUtil(false) and leaves the bean
                        // remote.
                        wbsClass.requestFile(fileLists.get(position).getFileID(), fileLists.get(position).getFilePwd(), fileLists.get(position).getCurIndex(), fileLists.get(position).getLocalFileName(), new WBSClass.nativeNotifyRecvFileStatusCallback() {
                            @Override
                            public void onNotifyRecvFileStatus(int result) {
                                if(result==0){
                                    EventBus.getDefault().post(new EventDoladutil(fileLists.get(position)));
                                    fileLists.get(position).setIsLocalData(true);
                                }else{
                                    EventBus.getDefault().post(new EventReqDefUtil(false));
                                }
                            }
                        });
                        // The toggle is hidden as soon as the request is sent, before the result
                        // arrives; the outer guard already ensures curIndex is not 0 here.
                        if(fileLists.get(position).getCurIndex()!=0)
                            vh.aSwitch.setVisibility(View.GONE);
                    }

                }

                }else{
                    // A local file is switched back to remote: the toggle reappears as icon_count,
                    // the bean is flagged remote, and its PNG is deleted if present. Any exception
                    // from the delete is ignored.
                    vh.aSwitch.setVisibility(View.VISIBLE);
                    vh.aSwitch.setImageResource(R.mipmap.icon_count);
                    fileLists.get(position).setIsLocalData(false);
                    File f = new File("/sdcard/Addimg/" + fileLists.get(position).getLocalFileName()+".png");
                    if(f.exists()){
                        try {
                            f.delete();
                        }catch (Exception e){

                        }
                    }
                }
            }
        });
        else {
            // Rows with curIndex 0 cannot be toggled.
            vh.aSwitch.setOnClickListener(null);
            vh.aSwitch.setClickable(false);
        }

    }

    @Override
    public int getItemCount() {
        return fileLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (FiledataBean) v.getTag());
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_username;
        ImageView aSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_username = (TextView) itemView.findViewById(R.id.item_filename_textview);
            aSwitch = (ImageView) itemView.findViewById(R.id.item_file_switch);
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, FiledataBean data);
    }


}

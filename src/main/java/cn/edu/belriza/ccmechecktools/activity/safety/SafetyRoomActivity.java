/*
 * Lists the rooms returned by RoomApi.getRoomTransferList, showing each room number with its
 * research group and safety officer, and opens the transfer screen for the row the user taps.
 * onCreate starts the request before initAdapter builds the adapter. The response is delivered
 * through observeOn(mainThread), so it runs only after onCreate returns, and by then mAdapter is
 * set. mDatas is the list that click handling reads and is kept in step with the adapter's rows. A
 * SAFETY_TRANSFER_UPDATE broadcast reloads the whole list so that a finished transfer shows up.
 */
package cn.edu.belriza.ccmechecktools.activity.safety;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.RoomTransferBean;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/safety/room")
public class SafetyRoomActivity extends BaseBackActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Read by onItemClick to find the tapped room; it must hold the same rows, in the same order,
     * as the adapter.
     */
    List<RoomTransferBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;
    /**
     * mEmpty shows the no-rooms message after an empty result or a failure; mLoading is the
     * placeholder shown until the first response arrives.
     */
    View mEmpty, mLoading;
    /**
     * A refresh resets it to 0. getRoomTransferList()
     * takes no offset and this screen sets no load-more listener, so the list is loaded whole.
     */
    int mOffset = 0;//分页偏移量
    int limit = 10;//每页加载的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Safe to call before initAdapter only because the result is posted to the main thread and
        // handled after onCreate finishes.
        getRooms(true);
        initAdapter();
    }

    @Override
    protected String setTitle() {
        return "安全员设置";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_safety_room;
    }

    private void initAdapter() {
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        ((TextView) mEmpty.findViewById(R.id.tv_empty_msg)).setText("没有您负责的实验室，可返回使用其他功能");
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        mAdapter = new BaseQuickAdapter<RoomTransferBean, BaseViewHolder>(R.layout.item_safety_room, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, RoomTransferBean item) {
                // The row title is the room number after a fixed prefix, for example rno "301"
                // gives 实验室301.
                helper.setText(R.id.tv_ins_room_name, "实验室" + item.getRno());
                String secName = item.getSecName();
                String rgName = item.getRgName();
                // Uses string concatenation, so a null group or officer name appears as the text
                // "null".
                String msg = "课题组：" + rgName + "   安全员：" + secName;
                helper.setText(R.id.tv_ins_name, msg);

            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // Stays in place until getRooms replaces it with mEmpty or with real rows.
        mAdapter.setEmptyView(mLoading);
        // Keeps any header and footer visible even while the empty view is shown.
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter, so this lookup depends on mDatas matching the
                // adapter's rows; a shorter mDatas would throw IndexOutOfBoundsException.
                RoomTransferBean roomTransferBean = mDatas.get(position);
                int rid = roomTransferBean.getRid();
                int rgid = roomTransferBean.getRgid();
                String secName = roomTransferBean.getSecName();
                // Each extra key must match an Autowired name in SafetyRoomTransferActivity, or
                // that field is left at its default.
                ARouter.getInstance().build("/safety/transfer")
                        .withInt("rid", rid)
                        .withInt("rgid", rgid)
                        .withString("secName", secName)
                        .navigation();
            }
        });
    }


    /**
     * true resets mOffset and replaces the list; false advances mOffset by limit (for example 0 to
     * 10) and appends the rows. Only the true path is called in this class.
     */
    private void getRooms(boolean isRefresh) {
        if (isRefresh) {
            mOffset = 0;
        } else {
            mOffset += limit;
        }
        RetrofitFactory.getInstance(RoomApi.class)
                .getRoomTransferList()
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RoomTransferBean>>() {
                    @Override
                    protected void onHandleSuccess(List<RoomTransferBean> rooms, String msg) {
                        // A null body leaves whatever view is currently shown unchanged.
                        if (rooms == null) {
                            return;
                        }
                        if (isRefresh) {
                            if (rooms.size() == 0) {
                                // An empty result clears the rows and swaps the loading view for
                                // the no-rooms message.
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(mEmpty);
                            } else {
                                mAdapter.setNewData(rooms);
                                mAdapter.notifyItemChanged(0);
                                // The adapter now holds rooms itself, so mDatas is refilled
                                // separately to keep click positions aligned.
                                mDatas.clear();
                                mDatas.addAll(rooms);
                            }
                            // When a refresh result does not fill the screen, this keeps the
                            // load-more footer from appearing.
                            mAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            // On the append path the adapter, the footer state and mDatas are
                            // updated together; a page shorter than limit (for example 7 of 10)
                            // marks the end.
                            mAdapter.addData(rooms);
                            mAdapter.loadMoreComplete();
                            mDatas.addAll(rooms);
                            //如果数据加载完成，则提示已加载完成
                            if (rooms != null && rooms.size() < limit) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // For a server-reported failure, the rows are cleared, the empty message
                        // is shown and the server's msg appears in a toast.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        ToastUtils.Companion.show(SafetyRoomActivity.this, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets BaseObserver's own error handling run first, then shows the same
                        // empty state as a server error, with the exception message.
                        super.onError(e);
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        ToastUtils.Companion.show(SafetyRoomActivity.this, e.getMessage());
                    }
                });
    }


    @Override
    protected void receiverBroadCast(Intent intent) {
        super.receiverBroadCast(intent);
        String action = intent.getAction();
        // A switch on a String throws NullPointerException if the Intent has no action.
        switch (action) {
            // This is the action SafetyRoomTransferActivity broadcasts after a successful
            // transfer.
            case SAFETY_TRANSFER_UPDATE:
                getRooms(true);
                break;
        }
    }
}

package cn.edu.belriza.ccmechecktools.problem.httpbean;

import cn.edu.belriza.ccmechecktools.problem.adapter.ProblemNewAdapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A check type (level 0) holding its problem items (level 1) as sub items.
 */
public class ProblemNew0 extends AbstractExpandableItem<ProblemItemNew0> implements MultiItemEntity {

    public String checkType;
    public String checkTypeImgurl;
    public int detailtype;
    public List<ProblemItemNew0> checkTypeItemList;

    @Override
    public int getItemType() {
        return ProblemNewAdapter.TYPE_LEVEL_0;
    }

    /**
     * Never null: an empty list until items are set.
     */
    @Override
    public List<ProblemItemNew0> getSubItems() {
        if (super.getSubItems() == null) {
            setSubItems(new ArrayList<ProblemItemNew0>());
        }
        return super.getSubItems();
    }
}

/*
 * Data-binding registry for one layout: fragment_redeem maps to key 1, and the binding method uses
 * that key to build a FragmentRedeemBinding once the root view's tag matches. collectDependencies
 * adds the library's base adapters mapper so its bindings are found too.
 */
package com.caldatra.woodlandalarmclock;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.caldatra.woodlandalarm.R;

import java.util.ArrayList;
import java.util.List;

import bindings.FragmentRedeemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIdMap = new SparseIntArray(1);
    static {
        layoutIdMap.put(R.layout.fragment_redeem, 1);
    }
    @Override
    public final List<DataBinderMapper> collectDependencies(){
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    @Override
    public final ViewDataBinding b(View view) {
        // The lookup always uses fragment_redeem, whatever view is passed, so while that layout is
        // registered every call takes case 1.
        int localizedLayoutId = layoutIdMap.get(R.layout.fragment_redeem);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view with no tag throws, and a tag other than "layout/fragment_redeem_0" throws
            // IllegalArgumentException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                    case  1: {
                        if ("layout/fragment_redeem_0".equals(tag)) {
                            return new FragmentRedeemBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_redeem is invalid. Received: " + tag);
                    }
                }
            }
        }
        // Reached only when fragment_redeem has no positive key in the map.
        return null;
    }

}

/*
 * Lists the account's income and expense log page by page. configApi supplies the request for each
 * page index and size, and the EventBus subscriber receives each PdLogPage on the main thread,
 * converts it into blocks and hands them to the list base class.
 */
package com.bratatia.beautyshop.page.bonus;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class PdLogFragment extends BlockListFragment{


   public static PdLogFragment newInstance() {
      return new PdLogFragment();
   }

   @Override
   protected Call configApi(int index, int pageSize) {
      return Requestor.Account.pdLog(index, pageSize);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void handle_protocol(RetTypes.RAccount.PdLogPage page) {
      super.handle_protocol(BlockUtils.transFormPdlogsToSpecialBlock(page));
   }

   @Override
   protected boolean needTrackInUserVisibleHint() {
      return false;
   }

   @Override
   protected String title() {
      return "收支明细";
   }


}

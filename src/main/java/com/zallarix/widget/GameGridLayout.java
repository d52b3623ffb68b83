/*
 * Lays out game tiles as a fixed grid of two rows and three columns, filled row by row. A click on
 * any child becomes an AdapterView-style item click, with the position offset by the current page.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;

import java.util.ArrayList;

/**
 * 游戏gridview
 */
public class GameGridLayout extends GridLayout implements View.OnClickListener{

   private ArrayList<BaseGame>games = new ArrayList<BaseGame>();
   private AdapterView.OnItemClickListener itemClickListener;
   private int pageIndex;

   public GameGridLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      initGrid(context);
   }

   public GameGridLayout(Context context, AttributeSet attrs,
          int defStyle) {
      super(context, attrs, defStyle);
      initGrid(context);
   }

   private void initGrid(Context context){
      setRowCount(2);
      setColumnCount(3);
      setOrientation(GridLayout.HORIZONTAL);
   }

   @Override
   public void onClick(View v) {
      int index = indexOfChild(v);
      if(itemClickListener != null){
         // Each page holds 2 × 3 = 6 tiles, so the position is pageIndex * 6 plus the child index;
         // child 2 on page 1 reports 8. The AdapterView argument is null and the id is always 0.
         itemClickListener.onItemClick(null, v, pageIndex * 6 + index, 0L);
      }
   }

   public void setOnItemClickListener(AdapterView.OnItemClickListener l){
      this.itemClickListener = l;
   }
}

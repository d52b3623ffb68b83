/*
 * Draws a group avatar as a grid of bitmaps, up to three rows and three columns, inside a square
 * of side viewSize. setAvatarCount chooses the avatar size and the row and column counts through
 * computeLayout, either at once or, while viewSize is not yet positive, through a posted task.
 * onDraw lets subclasses paint an overlay first, then drawAvatars scales each bitmap into its
 * cell, using the default avatar where an index has none.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 群组头像view
 *
 */
public class GroupAvatarView extends View {

   /*View内补间*/
   protected int padding = 0;
   /*头像见间隔*/
   protected int spacing = 0;
   /*加入到view中的图像*/
   protected SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
   /*头像数目*/
   protected int avatarCount = 0;
   /*头像大小*/
   protected int avatarSize = 0;
   /*头像行数*/
   protected int rowCount = 0;
   /*头像列数*/
   protected int columnCount = 0;
   /*view大小*/
   protected int viewSize = 0;
   protected Rect srcRect = new Rect();
   protected Rect dstRect = new Rect();
   /*默认头像*/
   protected Bitmap defaultAvatar = null;

   /**
    * Index of a single avatar to redraw on a software canvas; -1 means none, so the whole grid is
    * drawn.
    */
   protected int pendingIndex = -1;

   public GroupAvatarView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public GroupAvatarView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initView();
   }

   private void initView(){
      setLayerType(View.LAYER_TYPE_NONE, null);
      post(new AvatarLayoutTask(this));
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      drawOverlay(canvas);
      drawAvatars(canvas);
   }

   protected void drawOverlay(Canvas canvas){}

   protected void drawAvatars(Canvas canvas){
      // On a software canvas with a pending index, only that bitmap is drawn, into whatever
      // dstRect currently holds. The index is then reset, so the next draw repaints the full grid.
      if(!canvas.isHardwareAccelerated() && pendingIndex > -1){
         Bitmap bitmap = bitmaps.get(pendingIndex);
         if(bitmap == null)bitmap = defaultAvatar;
         if(bitmap != null){
            srcRect.setEmpty();
            srcRect.right = bitmap.getWidth();
            srcRect.bottom = bitmap.getHeight();
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
         }
         pendingIndex = -1;
      }else{
         if(avatarCount > 0 && avatarSize > 0 && rowCount > 0 && columnCount > 0){
            int maxcolumn = columnCount;
            srcRect.setEmpty();
            dstRect.setEmpty();
            // The partial row goes first: 5 avatars in 3 columns put 5 % 3 = 2 on top and 3 below,
            // while an exact multiple gives a full first row.
            int lastColumnCount = avatarCount % maxcolumn; // 第一行的列数
            if(lastColumnCount == 0){
               lastColumnCount = maxcolumn;
            }
            int rowOffset = getFirstRowOffsetY(); // 计算第一行的Y补间
            int _j = 0;
            dstRect.top = rowOffset;
            //绘制图像
            for(int i = 0;i<avatarCount;i++){
               int xOffset = padding; // 列的X补间
               // Only the first avatar of a short first row, or a lone avatar, moves to the
               // centering offset; every other avatar advances by padding from the previous cell's
               // right edge.
               if((i == 0 && lastColumnCount < maxcolumn) || avatarCount == 1){
                  xOffset = getCenteredOffset(lastColumnCount); // 如果第一行的列数小于整个表格的列数，应该水平居中
               }
               dstRect.left += xOffset;
               Bitmap bitmap = bitmaps.get(i);
               if(bitmap == null){
                  bitmap = defaultAvatar; // bitmap未找到则使用默认头像
               }
               if(bitmap != null){
                  srcRect.right = bitmap.getWidth();
                  srcRect.bottom = bitmap.getHeight();
                  dstRect.right = dstRect.left + avatarSize;
                  dstRect.bottom = dstRect.top + avatarSize;
                  canvas.drawBitmap(bitmap, srcRect, dstRect, null);
               }
               dstRect.left += dstRect.width();
               _j++;
               // After a row's last avatar, later rows are full width, x returns to 0 and y drops
               // by one avatar plus spacing.
               if(_j == lastColumnCount){
                  _j = 0;
                  lastColumnCount = maxcolumn;
                  dstRect.left = 0;
                  rowOffset += avatarSize + spacing;
                  dstRect.top = rowOffset;
               }
            }
         }
      }
   }

   /**
    * 计算第一行y补间
    * @return
    */
   private int getFirstRowOffsetY(){
      // Centers the rows vertically: viewSize 100, avatarSize 27, two rows and spacing 4 give (100
      // - 54 - 4) / 2 = 21.
      return (viewSize - (avatarSize * rowCount) - spacing * (rowCount - 1)) / 2;
   }

   private int getCenteredOffset(int columnCount){
      return (viewSize - (avatarSize * columnCount) - spacing * (columnCount - 1)) / 2;
   }

   /**
    * 设置头像数量
    * 1个头像单独居中；2到4个头像每行最多2个，5个以上每行最多3个；不满一行的头像放在第一行并居中
    * @param avatarCount
    */
   public void setAvatarCount(int avatarCount){
      this.avatarCount = avatarCount;
      if(viewSize > 0){
         computeLayout();
         invalidate();
      }else{
         // Layout needs a positive viewSize, so until then the refresh is deferred to a posted
         // task.
         post(new AvatarRefreshTask(this));
      }
   }

   final void computeLayout(){
      // Cell size follows the widest row: one avatar takes half the inner width, two to four fit
      // two across, five or more fit three across. With viewSize 100, padding 5, spacing 4 and
      // five avatars, this gives (100 - 10 - 8) / 3 = 27, two rows and three columns.
      if (avatarCount == 1) {
         avatarSize = (viewSize - padding * 2) / 2;
      } else if (avatarCount <= 4) {
         avatarSize = (viewSize - padding*2 - spacing) / 2;
      } else {
         avatarSize = (viewSize - padding*2 - spacing*2) / 3;
      }
      if (avatarCount < 3) {
         rowCount = 1;
      } else if (avatarCount < 7) {
         rowCount = 2;
      } else {
         rowCount = 3;
      }
      if (avatarCount == 1) {
         columnCount = 1;
      } else if (avatarCount < 5) {
         columnCount = 2;
      } else {
         columnCount = 3;
      }
   }

   /**
    * 获取单头像size
    * @return
    */
   public int getAvatarSize(){
      return avatarSize;
   }

   /**
    * 获取头像数量
    * @return
    */
   public int getAvatarCount(){
      return avatarCount;
   }

   /**
    * 设置默认头像
    * @param bitmap
    */
   public void setDefaultAvatar(Bitmap bitmap){
      this.defaultAvatar = bitmap;
   }
}

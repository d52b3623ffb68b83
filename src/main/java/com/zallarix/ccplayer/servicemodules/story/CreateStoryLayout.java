/*
 * Extends ChatLayout with its own story layout, a RoleHorizontalScrollView of roles and a fixed
 * create-role entry. initViews wires everything: it finds the role strip, routes its selections
 * through RoleSelectionListener, and sets up the create entry with a Role of id -2. After that,
 * roles are added through addRole, addRoleAt or addRoles, which all go through the strip's
 * bindRole. The two tip methods also need initViews to have run, since they use rolesView and the
 * create entry's name view.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ProcessCleaner;
import com.zallarix.widget.ChatLayout;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import org.msgpack.annotation.NotNullable;

public class CreateStoryLayout extends ChatLayout {
    RoleHorizontalScrollView.OnItemClickListener onClickRoleListener;
    private TextView createRoleNameView;
    RoleHorizontalScrollView rolesView;

    public void setOnClickRoleListener(RoleHorizontalScrollView.OnItemClickListener onClickRoleListener) {
        this.onClickRoleListener = onClickRoleListener;
    }

    public CreateStoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_create_story, this);
    }

    @Override
    protected boolean openLocalAlbum(){
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Posted rather than run directly, so it runs on a later turn of the UI message queue.
        post(new BringToFrontTask(this));
        rolesView = (RoleHorizontalScrollView) findViewById(R.id.rolesView);
        rolesView.setOnItemClickListener(new RoleSelectionListener(this));

        // Must run after the layout is inflated, since it looks up roleCreateView.
        switchToFace();
    }

    void adjustRolesHeight(Role role){
        // Aside roles get a 40.5 dp strip; all other roles get 90 dp.
        rolesView.getLayoutParams().height = role.isAside()?
                ScreenUtil.dipToPx(40.5f) : ScreenUtil.dipToPx(90);
    }

   private void switchToFace(){
       // This Role is not bound into rolesView; it only backs the separate create item in the
       // layout and is handed to that item's click listener.
       Role callRole = new Role();
       callRole.setName("+创建");
       callRole.setId(-2);

       View createRoleItem = findViewById(R.id.roleCreateView);
       createRoleNameView = (TextView) createRoleItem.findViewById(R.id.nameTextView);
       createRoleNameView.setText(callRole.getName());
       createRoleNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
       createRoleNameView.setBackgroundResource(R.drawable.selector_role_create_btn);

       createRoleItem.setOnClickListener(new RoleAvatarClickListener(this, createRoleItem, callRole));
    }

    public void addRole(Role role){
        // Integer.MAX_VALUE is above any child count, so addItemView appends the role at the end.
        addRoleAt(role, Integer.MAX_VALUE);
    }

    public void addRoleAt(Role role, int index){
        rolesView.bindRole(role, index);
    }

    public void addRoles(@NotNullable ArrayList<Role> roles){
          // A null list is ignored despite the annotation; roles are appended in list order.
          if(roles != null){
            for(int i=0; i<roles.size(); i++){
                addRole(roles.get(i));
            }
           }
    }

    public void setSendButtonStyle() {
        // Passes the role strip and a listener holding this layout to ProcessCleaner.showTip.
        ProcessCleaner.showTip(getContext(), rolesView, new AvatarTipClickListener(this));
    }

    public void updateToolButtons() {
        // Uses createRoleNameView, which switchToFace sets, so this needs initViews to have run
        // first.
        ProcessCleaner.showTextTip(getContext(), createRoleNameView, new LayoutClickListener(this));
    }
}

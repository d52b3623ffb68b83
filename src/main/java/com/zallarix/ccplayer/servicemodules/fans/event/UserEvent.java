/*
 * Event carrying a User whose follow relation has just changed.
 */
package com.zallarix.ccplayer.servicemodules.fans.event;

import com.zallarix.ccplayer.servicemodules.login.models.User;

public class UserEvent
{
  public User user;
  
  public UserEvent(User user)
  {
    this.user = user;
  }
}

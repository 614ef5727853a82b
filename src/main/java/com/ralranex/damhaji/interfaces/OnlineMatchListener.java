/*
 * The online service's two calls into the menu: match start and invitations.
 */
package com.ralranex.damhaji.interfaces;

public interface OnlineMatchListener {
    void startOnlineMatch();

    void displayInvitationDialog(String dialogCode);
}

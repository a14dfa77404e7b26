/*
 * Exercises the chat tab of a logged-in session. The appliance injects agent messages, links,
 * member joins and leaves, typing notices and dropped connections by command. Each test then
 * checks the views of ChatConversationView or the lines the session reports back through the
 * driver. open() logs in and finds the chat view on the first pager page, and also fills main and
 * pager, which only the background test reads afterwards.
 */
package com.lantarex.thinclient.android.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lantarex.android.ui.ViewPagerEx;
import com.lantarex.thinscc.android.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class ChatConversationViewTest {
  private final Driver driver = new Driver();
  private FragmentActivity main;
  private ViewPagerEx pager;

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  private ChatConversationView open() throws Exception {
    main = (FragmentActivity) driver.loginByLink();
    pager = (ViewPagerEx) main.findViewById(ViewIds.pager);
    // The tag android:switcher:<pager id>:0 names the fragment shown on page 0. Its root view's
    // first child must be the ChatConversationView, or the cast fails.
    android.view.ViewGroup tab = (android.view.ViewGroup) main.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
    return (ChatConversationView) tab.getChildAt(0);
  }

  @Test
  public void agentMessageAndLinkShowAndTheLinkReachesTheAgent() throws Exception {
    ChatConversationView chat = open();
    Driver.appliance().command("chat Hello from support");
    // The view changes only after the command is handled, so the text is polled for up to 5000 ms.
    driver.until(() -> chat.messageView.getText().toString().contains("Hello from support"), 5000);

    Driver.appliance().command("link http://example.com/doc Read the guide");
    chat.inputField.setText("Thanks");
    chat.sendButton.performClick();
    // Once the user's own line ends the text, the exact match below also requires the link line
    // that was sent before it.
    driver.until(() -> chat.messageView.getText().toString().endsWith(": Thanks\n"), 5000);
    String user = Driver.session().getPlatform().getUserName();
    // A link shows only its caption, Read the guide, while the user's line is prefixed with the
    // platform user name.
    assertEquals("Agent: Hello from support\nAgent: Read the guide\n" + user + ": Thanks\n", chat.messageView.getText().toString());
    Spanned text = (Spanned) chat.messageView.getText();
    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    assertEquals(1, links.length);
    // Clicking the only clickable span reports the URL back to the agent, not the caption.
    links[0].onClick(chat.messageView);
    driver.expect("link activated: http://example.com/doc");
  }

  @Test
  public void userMessageGoesToEveryoneOrTheChosenMemberAndAnEmptyOneIsNot() throws Exception {
    ChatConversationView chat = open();
    chat.inputField.setText("Hi all");
    chat.sendButton.performClick();
    driver.expect("chat to everyone: Hi all");

    // After agent7 joins, the spinner holds two entries: everyone at position 0, as the first send
    // showed, and the member at position 1. Selecting 1 therefore addresses agent7 alone.
    Driver.appliance().command("join agent7 Alice");
    driver.until(() -> chat.recipientSpinner.getCount() == 2, 5000);
    chat.recipientSpinner.setSelection(1);
    chat.inputField.setText("Just you");
    chat.sendButton.performClick();
    driver.expect("chat to agent7: Just you");

    // The previous send leaves the input empty, so this click is reported as nothing to send.
    chat.sendButton.performClick();
    driver.expect("chat: nothing to send");
  }

  @Test
  public void typingIsAnnouncedAndTheAgentsTypingShowsACountdown() throws Exception {
    ChatConversationView chat = open();
    // Setting any text announces typing to the current recipient, which is everyone here.
    chat.inputField.setText("H");
    driver.expect("typing to everyone");

    Driver.appliance().command("join agent7 Alice");
    Driver.appliance().command("typing agent7 1");
    // The countdown is labelled with the member's name, not the id, and must hide itself again
    // within the second wait.
    driver.until(() -> chat.countdownView.getVisibility() == View.VISIBLE, 5000);
    assertEquals("Alice is typing", chat.countdownView.getText().toString());
    driver.until(() -> chat.countdownView.getVisibility() == View.GONE, 5000);
  }

  @Test
  public void recipientPanelCollapsesAndExpands() throws Exception {
    ChatConversationView chat = open();
    Driver.appliance().command("join agent7 Alice");
    // The expand button shows only while another member is present and goes back to GONE after
    // that member leaves.
    driver.until(() -> chat.expandButton.getVisibility() == View.VISIBLE, 5000);
    chat.expandButton.performClick();
    assertEquals(View.VISIBLE, chat.expandedPanel.getVisibility());
    assertEquals(View.GONE, chat.collapsedPanel.getVisibility());
    chat.collapseButton.performClick();
    assertEquals(View.GONE, chat.expandedPanel.getVisibility());
    assertEquals(View.VISIBLE, chat.collapsedPanel.getVisibility());

    Driver.appliance().command("leave agent7");
    driver.until(() -> chat.expandButton.getVisibility() == View.GONE, 5000);
  }

  @Test
  public void linesAfterEachReconnectShowAndTheSessionStillAnswers() throws Exception {
    ChatConversationView chat = open();
    // Each round drops the connection, then waits for the reconnect and its environment line
    // before sending a chat line and a ping. The pong confirms that the session answers before the
    // next drop.
    for (String line : new String[] {"after", "again"}) {
      Driver.appliance().command("drop");
      driver.expect("reconnected");
      driver.expect("environment 41=0");
      Driver.appliance().command("chat " + line);
      Driver.appliance().command("ping");
      driver.expect("pong after");
    }
    // Both lines, sent after separate reconnects, must appear exactly once and in order.
    driver.until(() -> chat.messageView.getText().toString().equals("Agent: after\nAgent: again\n"), 5000);
  }

  @Test
  public void backgroundMessageShowsAsToastAndActivateBringsTheChatBack() throws Exception {
    open();
    // Moving to page 1 and pausing the activity leaves the chat out of sight, so the agent's
    // message shows as a toast instead.
    pager.setCurrentItem(1);
    driver.topController().pause();
    Driver.appliance().command("chat Are you still there?");
    driver.until(() -> "Agent: Are you still there?\n".equals(ShadowToast.getTextOfLatestToast()), 5000);

    // activate must bring the pager back to page 0 with the same main activity on top.
    Driver.appliance().command("activate");
    driver.until(() -> pager.getCurrentItem() == 0, 5000);
    assertTrue(driver.top() == main);
  }
}

/*
 * Plays the opponent from standard input: a daemon thread reads lines and posts each to the render
 * thread, where execute dispatches it. Only start, invite and name work before
 * setRealTimeGameListener has handed over a listener; other commands go to executeInMatch, and an
 * unknown command, wrong word count or bad number prints the command list. A move line lists a
 * start square then each landing square, so "move 2 3 4 5 6 7" becomes hops (2,3) to (4,5) and
 * (4,5) to (6,7). broadcastMove prints a chain in that same form, and the other calls print their
 * names.
 */
package com.ralranex.damhaji.desktop;

import com.badlogic.gdx.Gdx;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.interfaces.BroadcastListener;
import com.ralranex.damhaji.interfaces.GameListener;
import com.ralranex.damhaji.interfaces.OnlineMenuListener;
import com.ralranex.damhaji.interfaces.RealTimeGameListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Desktop stand-in for the phone's online service (sign-in, matchmaking, real-time messages),
 * which is not rebuilt. The opponent is played from lines typed on standard input, each carried
 * out on the render thread, and what the game sends is printed.
 */
public class ConsoleOnlineService implements OnlineMenuListener, BroadcastListener {
    private static final String COMMANDS = "commands: start [variant] | invite <text> | move r c r c [r c ...]"
            + " | chat <text> | request | accept | ready | name <text> | rank <n> | level <text>"
            + " | left | disconnect | leave | timer on|off";
    private DamHajiGame game;
    private RealTimeGameListener realTimeGameListener;
    private String opponentName = "Opponent";

    /**
     * Takes the game and starts reading commands.
     */
    public void setGame(DamHajiGame game) {
        this.game = game;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        final String command = line.trim();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                execute(command);
                            }
                        });
                    }
                } catch (IOException e) {
                    Gdx.app.error("online", "standard input closed", e);
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private void execute(String line) {
        String[] words = line.split("\\s+");
        String text = line.substring(words[0].length()).trim();
        try {
            if (words[0].equals("start")) {
                if (words.length > 1) {
                    Utility.decodeVariant(Integer.parseInt(words[1]));
                }
                game.startOnlineMatch();
            } else if (words[0].equals("invite")) {
                game.displayInvitationDialog(text);
            } else if (words[0].equals("name")) {
                opponentName = text;
            } else if (realTimeGameListener == null) {
                System.out.println("no online match yet; " + COMMANDS);
            } else if (!executeInMatch(words, text)) {
                System.out.println(COMMANDS);
            }
        } catch (NumberFormatException e) {
            System.out.println(COMMANDS);
        }
    }

    /**
     * Returns false for a line it cannot read.
     */
    private boolean executeInMatch(String[] words, String text) {
        switch (words[0]) {
            case "move":
                if (words.length < 5 || words.length % 2 == 0) return false;
                int[] squares = new int[words.length - 1];
                for (int i = 0; i < squares.length; i++) {
                    squares[i] = Integer.parseInt(words[i + 1]);
                }
                ArrayList<Move> moves = new ArrayList<Move>();
                for (int i = 0; i + 3 < squares.length; i += 2) {
                    moves.add(new Move(squares[i], squares[i + 1], squares[i + 2], squares[i + 3]));
                }
                realTimeGameListener.opponentMove(moves);
                return true;
            case "chat": realTimeGameListener.addChat(text, false); return true;
            case "request": realTimeGameListener.showRequestDialog(); return true;
            case "accept": realTimeGameListener.updatePieceSpriteAfterResetOnline(); return true;
            case "ready": realTimeGameListener.onUpdateReady(); return true;
            case "rank": realTimeGameListener.setOpponentRank(Integer.parseInt(text)); return true;
            case "level": realTimeGameListener.setOpponentLevel(text); return true;
            case "left": realTimeGameListener.onOpponentLeft(); return true;
            case "disconnect":
                realTimeGameListener.onOpponentDisconnect();
                ((GameListener) realTimeGameListener).showDialog(DialogType.DISCONNECT);
                return true;
            case "leave": realTimeGameListener.leaveOnlineMatch(); return true;
            case "timer":
                if (!text.equals("on") && !text.equals("off")) return false;
                realTimeGameListener.setTimerOn(text.equals("on"));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setOpponentReady(boolean isReady) {
        System.out.println("setOpponentReady " + isReady);
    }

    @Override
    public String getOpponentDisplayName() {
        return opponentName;
    }

    @Override
    public void setRealTimeGameListener(RealTimeGameListener realTimeGameListener) {
        this.realTimeGameListener = realTimeGameListener;
    }

    /**
     * Printed as the move command takes it: the first square, then each landing square.
     */
    @Override
    public void broadcastMove(ArrayList<Move> moves) {
        StringBuilder line = new StringBuilder("broadcastMove " + moves.get(0).fromRow + " " + moves.get(0).fromCol);
        for (Move move : moves) {
            line.append(" ").append(move.toRow).append(" ").append(move.toCol);
        }
        System.out.println(line);
    }

    @Override
    public void broadcastAccept() {
        System.out.println("broadcastAccept");
    }

    @Override
    public void broadcastReject() {
        System.out.println("broadcastReject");
    }

    @Override
    public void broadcastRequest() {
        System.out.println("broadcastRequest");
    }
}

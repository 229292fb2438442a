/*
 * Holds one text command for a named object and command, builds its outgoing line and parses
 * incoming lines back into the same fields. makeQue and makeSetup write "#object:command", then
 * '?' or '=' with the parameters joined by commas, ending in a newline. parserCommand reads such a
 * line, sets type and the parameters, and calls the OnCommand listener when both parsed names
 * match this instance's names, ignoring case. The builders, the parser and the listener all share
 * one params list.
 */
package com.dh.karaoke;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Commands 共命组类
 */
public class Commands {
    public static final String TAG = "Commands";
    public static final boolean DEBUG = false;

    public static final int TYPE_QUE = 0;//请求
    public static final int TYPE_SET = 1;//设置
    public static final int TYPE_ACK = 2;//应答

    /**
     * Set by parserCommand to TYPE_SET when the packet's first mark is '=' or it has neither mark,
     * and to TYPE_QUE when the first is '?'. makeQue and makeSetup ignore it.
     */
    public int type = TYPE_QUE;// 0 query ,1:set ,2:ack

    public String object = null;//对象
    public String command = null;//命令

    /**
     * Null until a constructor with an array, add, clear or a parse with parameter text creates
     * it; makeQue, makeSetup and toString treat null as no parameters.
     */
    private ArrayList<ParamData> params = null;//参数

    private OnCommand listener = null;//事件

    /**
     * 回调接口
     */
    public interface OnCommand {
        /**
         * Receives this instance's own names and its live params list rather than a copy, so
         * changes made here show up in later makeQue or makeSetup output.
         */
        void OnCommandListner(String obj, String cmd, ArrayList<ParamData> p);
    }

    /**
     * Parses the packet at once. Object and command start null, and equalsIgnoreCase returns false
     * for null, so this first parse never calls a listener and only fills in the names and type.
     * The packet must not be null.
     */
    public Commands(String packet) {
        parserCommand(packet);
    }

    public Commands(String obj, String cmd, ParamData[] param) {
        this.object = obj;
        this.command = cmd;
        this.params = new ArrayList<>();
        Collections.addAll(params, param);
    }

    public Commands(String obj, String cmd, ParamData[] param, OnCommand l) {
        this.object = obj;
        this.command = cmd;
        this.params = new ArrayList<>();
        Collections.addAll(params, param);
        this.listener = l;
    }

    public Commands(String obj, String cmd, OnCommand l) {
        this.object = obj;
        this.command = cmd;
        this.listener = l;
    }

    public Commands(String obj, String cmd) {
        this.object = obj;
        this.command = cmd;
    }

    public OnCommand getListener() {
        return listener;
    }

    public void setListener(OnCommand listener) {
        this.listener = listener;
    }

    /**
     * 字符串表示
     */
    public String toString() {
        return "Commands{" +
                "type=" + type + "," +
                "object='" + object +
                "',command='" + command +
                "',params[" + (params == null ? 0 : params.size()) + "]=" + params +
                ",listener=" + listener +
                '}';
    }

    /**
     * 清除参数
     */
    public void clear() {
        // Leaves an empty, non-null list, so makeSetup then writes no '=' and makeQue ends right
        // after '?'.
        if (params == null)
            params = new ArrayList<>();
        params.clear();
    }

    /**
     * 增加参数
     */
    public void add(ParamData data) {
        if (params == null)
            params = new ArrayList<>();
        params.add(data);
    }

    public void add(ParamData[] param) {
        if (params == null)
            params = new ArrayList<>();
        Collections.addAll(params, param);
    }

    /**
     * 生成查询命令
     */
    synchronized public String makeQue() {
        String s;
        s = "#" + object +
                ":" + command +
                '?';
        // Example: object "vol", command "main" and params whose toData gives "3" and "4" produce
        // "#vol:main?3,4\n"; with no params the result is "#vol:main?\n".
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                s += params.get(i).toData();
                if (i < params.size() - 1) {
                    s += ',';
                }
            }
        }
        return s + "\n";
    }

    /**
     * 生成设置命令
     */
    synchronized public String makeSetup() {
        String s;
        s = "#" + object +
                ":" + command;
        // The '=' is written only when there is at least one parameter. An empty list gives
        // "#vol:main\n", which parserCommand reads back as a set with no parameters.
        if (params != null && params.size() > 0) {
            s += '=';
            for (int i = 0; i < params.size(); i++) {
                s += params.get(i).toData();
                if (i < params.size() - 1) {
                    s += ',';
                }
            }
        }
        return s + "\n";
    }

    /**
     * 分析命令
     */
    public boolean parserCommand(String cmd) {
        boolean result = false;
        String strObject = "", strCommand = "";

        // Only one trailing character is removed, so for a line ending in "\r\n" the '\r' stays
        // and becomes part of the last parameter or name.
        if (cmd.endsWith("\n")) {
            cmd = cmd.substring(0, cmd.length() - 1);
        } else if (cmd.endsWith("\r")) {
            cmd = cmd.substring(0, cmd.length() - 1);
        }
        if (cmd.startsWith("#")) {
            // The ':' stays at index 0 of the remainder, so the checks below start at 1. Without a
            // ':', the '#' sits there instead and the object name stays empty. Example:
            // "#vol:main=3,4" gives object "vol" and remainder ":main=3,4".
            int n = cmd.indexOf(":");
            if (n > 0) {
                strObject = cmd.substring(1, n);
                cmd = cmd.substring(n);
            }
            // Only the first of '=' and '?' ends the command name, so the parameters may hold the
            // other. '=' marks a set and '?' a query; a line with
            // neither, as makeSetup writes one with no parameters, is a set of the whole name.
            int m = cmd.indexOf("=");
            int l = cmd.indexOf("?");
            if (m > 0 && (l < 0 || m < l)) {
                type = TYPE_SET;
                strCommand = cmd.substring(1, m);
                cmd = cmd.substring(m + 1);
            } else if (l > 0) {
                type = TYPE_QUE;
                strCommand = cmd.substring(1, l);
                cmd = cmd.substring(l + 1);
            } else {
                type = TYPE_SET;
                strCommand = cmd.substring(1);
                cmd = "";
            }

            // Parameters are replaced only when text follows the mark; otherwise the list from a
            // constructor or an earlier parse is kept.
            if (!cmd.isEmpty()) {
                if (params == null)
                    params = new ArrayList<>();
                params.clear();
                // ';' wins if it appears anywhere, and commas then stay inside a parameter:
                // "1,2;3" gives "1,2" and "3".
                if (cmd.contains(";")) {
                    String[] p = cmd.split(";");
                    for (String aP : p) {
                        params.add(new ParamData(aP));
                    }
                } else if (cmd.contains(",")) {
                    String[] p = cmd.split(",");
                    for (String aP : p) {
                        params.add(new ParamData(aP));
                    }
                } else {
                    params.add(new ParamData(cmd));
                }
            }
            if (strObject.equalsIgnoreCase(object) && strCommand.equalsIgnoreCase(command)) {
                if (listener != null) {
                    listener.OnCommandListner(object, command, params);
                } else {
                    System.err.printf(">>有未处理的命令#%s:%s\n", object, command);
                }
                result = true;
            }

            // Names are filled only while unset and only from non-empty text, so a later packet
            // for another object never renames this instance.
            if (object == null && !strObject.isEmpty()) object = strObject;
            if (command == null && !strCommand.isEmpty()) command = strCommand;

        } else {
            System.err.printf("数据为空:%s\n", cmd);
            result = false;
        }
        return result;
    }
}

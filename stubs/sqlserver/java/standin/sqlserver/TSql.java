package standin.sqlserver;

import java.sql.SQLException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the SQL Server stand-in (stubs/sqlserver): turns the T-SQL that H2 refuses into H2 SQL
 * with SQL Server's results, and gives the CONVERT styles and DATEDIFF that H2 lacks.
 */
public final class TSql {
    private static final Pattern TOKEN = Pattern.compile(
            "'(?:[^']|'')*'|\\[[^\\]]*\\]|\"[^\"]*\"|[A-Za-z_@#][A-Za-z0-9_@#$]*|\\d+(?:\\.\\d+)?|\\s+|!=|<=|>=|<>|.",
            Pattern.DOTALL);
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList("select", "distinct", "from",
            "where", "and", "or", "not", "in", "is", "like", "between", "then", "when", "else", "case", "as",
            "on", "join", "left", "right", "inner", "outer", "union", "all", "order", "group", "by", "having",
            "asc", "desc", "values", "into", "set", "return", "escape", "null", "end", "collate"));
    private static final Pattern US_DATE = Pattern.compile("(\\d{1,2})[-/](\\d{1,2})[-/](\\d{4})");
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
            "Nov", "Dec"};

    private TSql() {
    }

    public static String translate(String sql) {
        List<String> t = new ArrayList<>();
        Matcher m = TOKEN.matcher(sql);
        while (m.find()) {
            t.add(m.group());
        }
        for (int i = 0; i < t.size(); i++) {
            String tok = t.get(i);
            int p = prev(t, i);
            String before = p < 0 ? "" : t.get(p).toLowerCase();
            if (tok.startsWith("'")) {
                int n = next(t, i);
                if (before.equals(")") || before.equals("as") || before.equals("end")
                        || isWord(before) && !KEYWORDS.contains(before)) {
                    t.set(i, '"' + tok.substring(1, tok.length() - 1) + '"');      // 'Alias'
                } else if (n > 0 && isWord(t.get(n)) && !KEYWORDS.contains(t.get(n).toLowerCase())) {
                    t.set(n, "AS \"" + t.get(n) + '"');                            // 'JUN' month
                }
            } else if (tok.equals("+") && (p < 0 || before.equals(",") || before.equals("(")
                    || before.equals("select"))) {
                t.set(i, "");                                                      // unary + '%'
            } else if (tok.equalsIgnoreCase("sysdatetime")) {
                t.set(i, "LOCALTIMESTAMP");
                int open = next(t, i);
                t.set(open, "");
                t.set(next(t, open), "");
            }
        }
        unionOrder(t);
        return functions(t, 0, t.size());
    }

    /** ORDER BY a.col after a UNION: SQL Server takes the result column col, H2 wants it unqualified. */
    private static void unionOrder(List<String> t) {
        int depth = 0, union = -1, order = -1;
        for (int i = 0; i < t.size(); i++) {
            String s = t.get(i).toLowerCase();
            depth += s.equals("(") ? 1 : s.equals(")") ? -1 : 0;
            if (depth == 0 && s.equals("union")) {
                union = i;
            } else if (depth == 0 && s.equals("order") && union >= 0) {
                order = i;
            }
        }
        for (int i = order + 1; order > 0 && i + 2 < t.size(); i++) {
            if (isWord(t.get(i)) && t.get(i + 1).equals(".") && isWord(t.get(i + 2))) {
                t.set(i, "");
                t.set(i + 1, "");
            }
        }
    }

    /** Rewrites CONVERT with a style, DATEDIFF(d, ...) and DATEPART(MM, ...) in t[from, to). */
    private static String functions(List<String> t, int from, int to) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i < to; i++) {
            String name = t.get(i).toLowerCase();
            int open = next(t, i);
            if ((name.equals("convert") || name.equals("datediff") || name.equals("datepart"))
                    && open > 0 && open < to && t.get(open).equals("(")) {
                List<int[]> args = new ArrayList<>();
                int depth = 0, start = open + 1, close = open;
                for (int j = open + 1; j < to; j++) {
                    String s = t.get(j);
                    if (s.equals("(")) {
                        depth++;
                    } else if (s.equals(")") && depth-- == 0) {
                        args.add(new int[]{start, j});
                        close = j;
                        break;
                    } else if (s.equals(",") && depth == 0) {
                        args.add(new int[]{start, j});
                        start = j + 1;
                    }
                }
                String first = args.isEmpty() ? "" : text(t, args.get(0)).trim().toLowerCase();
                if (name.equals("convert") && args.size() == 3) {
                    Matcher len = Pattern.compile("\\((\\d+)\\)").matcher(first);
                    out.append("MSCONVERT(").append(functions(t, args.get(1)[0], args.get(1)[1])).append(',')
                            .append(text(t, args.get(2))).append(',').append(len.find() ? len.group(1) : "30").append(')');
                    i = close;
                    continue;
                }
                if (name.equals("datediff") && args.size() == 3 && (first.equals("d") || first.equals("day"))) {
                    out.append("MSDATEDIFF(").append(functions(t, args.get(1)[0], args.get(1)[1])).append(',')
                            .append(functions(t, args.get(2)[0], args.get(2)[1])).append(')');
                    i = close;
                    continue;
                }
                if (name.equals("datepart") && args.size() == 2 && (first.equals("mm") || first.equals("month"))) {
                    out.append("MONTH(").append(functions(t, args.get(1)[0], args.get(1)[1])).append(')');
                    i = close;
                    continue;
                }
            }
            out.append(t.get(i));
        }
        return out.toString();
    }

    private static String text(List<String> t, int[] range) {
        return String.join("", t.subList(range[0], range[1]));
    }

    private static boolean isWord(String s) {
        return !s.isEmpty() && (Character.isLetter(s.charAt(0)) || s.charAt(0) == '_' || s.charAt(0) == '[');
    }

    private static int prev(List<String> t, int i) {
        for (int j = i - 1; j >= 0; j--) {
            if (!t.get(j).trim().isEmpty()) {
                return j;
            }
        }
        return -1;
    }

    private static int next(List<String> t, int i) {
        for (int j = i + 1; j < t.size(); j++) {
            if (!t.get(j).trim().isEmpty()) {
                return j;
            }
        }
        return -1;
    }

    /** A month-first date text such as 1-9-2026 or 01/09/2026, read as SQL Server (us_english) reads it. */
    static java.sql.Date usDate(String s) throws SQLException {
        // Month first is fixed here, whereas SQL Server follows the session's DATEFORMAT setting.
        Matcher m = US_DATE.matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        try {
            return java.sql.Date.valueOf(LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)),
                    Integer.parseInt(m.group(2))));
        } catch (DateTimeException e) {
            throw new SQLException("The conversion of a varchar data type to a datetime data type resulted in an "
                    + "out-of-range value.", "22007", e);
        }
    }

    private static final Pattern ISO = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})(?:[ T](\\d{2}:\\d{2}(?::\\d{2}(?:\\.\\d+)?)?))?");
    private static final Pattern TIME = Pattern.compile("\\d{2}:\\d{2}(?::\\d{2}(?:\\.\\d+)?)?");

    /** A date and time as H2 writes it (2026-06-03 09:30:00), or month first as SQL Server reads text. */
    private static LocalDateTime dateTime(String v) throws SQLException {
        Matcher iso = ISO.matcher(v.trim());
        if (iso.matches()) {
            LocalDate day = LocalDate.parse(iso.group(1));
            return iso.group(2) == null ? day.atStartOfDay() : day.atTime(LocalTime.parse(iso.group(2)));
        }
        // Text in any other form, such as 20260603 or Jun 3 2026, fails with this error here,
        // though SQL Server reads those forms.
        java.sql.Date d = usDate(v);
        if (d == null) {
            throw new SQLException("Conversion failed when converting date and/or time from character string.", "22007");
        }
        return d.toLocalDate().atStartOfDay();
    }

    /** CONVERT(varchar(len), value, style) for styles 100, 101, 103 and 110 of a date, a datetime or a time. */
    public static String convert(String value, int style, int len) throws SQLException {
        if (value == null) {
            return null;
        }
        String s;
        if (TIME.matcher(value.trim()).matches()) {
            s = style == 100 ? clock(LocalTime.parse(value.trim())) : value;
        } else {
            LocalDateTime d = dateTime(value);
            switch (style) {
                case 100:
                    s = String.format("%s %2d %d %7s", MONTHS[d.getMonthValue() - 1], d.getDayOfMonth(), d.getYear(),
                            clock(d.toLocalTime()));
                    break;
                case 101:
                    s = String.format("%02d/%02d/%04d", d.getMonthValue(), d.getDayOfMonth(), d.getYear());
                    break;
                case 103:
                    s = String.format("%02d/%02d/%04d", d.getDayOfMonth(), d.getMonthValue(), d.getYear());
                    break;
                case 110:
                    s = String.format("%02d-%02d-%04d", d.getMonthValue(), d.getDayOfMonth(), d.getYear());
                    break;
                default:
                    // Any other style is refused here, whereas SQL Server accepts many more, such
                    // as 112.
                    throw new SQLException("style " + style + " is not known to the stand-in");
            }
        }
        return s.length() > len ? s.substring(0, len) : s;
    }

    private static String clock(LocalTime t) {
        int h = t.getHour() % 12 == 0 ? 12 : t.getHour() % 12;
        return String.format("%d:%02d%s", h, t.getMinute(), t.getHour() < 12 ? "AM" : "PM");
    }

    /** DATEDIFF(d, a, b): days from a to b. */
    public static Integer dateDiff(String a, String b) throws SQLException {
        if (a == null || b == null) {
            return null;
        }
        return (int) (dateTime(b).toLocalDate().toEpochDay() - dateTime(a).toLocalDate().toEpochDay());
    }
}

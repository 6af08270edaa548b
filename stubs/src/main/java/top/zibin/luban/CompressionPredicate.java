// Stand-in for Luban's CompressionPredicate (top.zibin.luban, not served in this form): decides per path
// whether a file is compressed (true) or handed back unchanged (false).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}

/*
 * Decides whether the device grants root and runs shell commands through su, serving as a
 * RootDetector.RootShellCallback. isRoot finds an su binary on PATH, runs su -c id and reports
 * true when the output contains root. runCommandString pipes a command into an interactive su
 * shell and returns its output. Both start the process from the filesystem root with the current
 * environment and collect output through readStream, which yields null for empty output. A
 * separate list of package names supports a check of installed packages.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RootChecker implements RootDetector.RootShellCallback {
	/**
	 * Package names probed by hasRootPackage; filled in the constructor.
	 */
	private List<String> rootPackages = new ArrayList<String>();
	// 编码
	private final static String CHARSET_NAME = "utf-8";

	public RootChecker() {

		rootPackages.add("com.noshufou.android.su");
		rootPackages.add("com.qihoo.root");
		rootPackages.add("com.lbe.security.miui");
		rootPackages.add("com.lbe.security.su");
		rootPackages.add("com.lbe.security.shuame");
		rootPackages.add("eu.chainfire.supersu");
		rootPackages.add("com.miui.uac");
	}

	/**
	 * 执行命令，并返回执行结果
	 */
	private String runCommand(File workdir, String... command) {
		Process process = null;
		// Returned unchanged if starting or reading the process throws; because it is non-empty,
		// isRooted then finds no root in it and answers false.
		String result = "unknow";
		try {
			// Stderr is merged into stdout, so one read of the input stream sees both.
			ProcessBuilder builder = new ProcessBuilder().command(command).redirectErrorStream(true).directory(workdir);

			builder.environment().putAll(System.getenv());
			process = builder.start();

			final InputStream in = process.getInputStream();
			String res = readStream(in, CHARSET_NAME);
			in.close();
			// readStream returns null for empty output, and in that case the error stream's
			// result, possibly null, is returned instead.
			if (null != res) {
				result = res;
			}
			else {
				result = readStream(process.getErrorStream(), CHARSET_NAME);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (process != null) {
				process.destroy();
			}
		}

		return result;
	}

	private void execQuietly(String command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			// Output is drained before waitFor so the child cannot stall on a full pipe.
			while (reader.readLine() != null) {
			}
			process.waitFor();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String runSuCommand(File workdir, String... command) {
		String su = findSu();
		if (su == null) {
			// Returns null when no su binary is found on PATH, as it also does when the run
			// throws.
			return null;
		}

		String result = null;

		Process process = null;
		try {
			// su is started with no arguments and reads its commands from stdin.
			ProcessBuilder builder = new ProcessBuilder().command(su).redirectErrorStream(true).directory(workdir);

			try {
				builder.environment().putAll(System.getenv());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			process = builder.start();
			OutputStream out = process.getOutputStream();

			InputStream in = process.getInputStream();
			InputStream errStream = process.getErrorStream();

			for (String cmd : command) {
				// The shell needs a trailing newline to run each command; for example, id is sent
				// as id\n.
				if (!cmd.endsWith("\n")) {
					cmd += "\n";
				}
				out.write(cmd.getBytes());
				out.flush();
			}
			// exit ends the su shell, and closing stdin ends its input, so the read below reaches
			// end of stream instead of blocking.
			out.write("exit\n".getBytes());
			out.flush();
			out.close();

			String res = readStream(in, CHARSET_NAME);
			in.close();
			process.waitFor();
			if (null == res) {
				res = readStream(errStream, CHARSET_NAME);
			}

			result = res;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (process != null) {
				try {
					process.destroy();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private String findSh() {
		String path = System.getenv("PATH");
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		String[] dirs = path.split(":");
		for (String dir : dirs) {
			File file = new File(dir, "sh");
			if (file.exists()) {
				return file.getPath();
			}
		}

		return null;
	}

	private String findSu() {
		String path = System.getenv("PATH");
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		// Directories are checked in PATH order and the first match wins; with PATH
		// /sbin:/system/bin, /sbin/su is chosen over /system/bin/su.
		String[] dirs = path.split(":");
		for (String dir : dirs) {
			File file = new File(dir, "su");
			if (file.exists()) {
				return file.getPath();
			}
		}

		return null;
	}

	private boolean hasRootPackage(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			for (String pkg : rootPackages) {
				try {
					// getPackageInfo throws for a package that is not installed; the inner catch
					// lets the loop go on to the next name.
					if (packageManager.getPackageInfo(pkg, 0) != null) {
						return true;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean hasSu() {
		return findSu() != null;
	}

	private boolean isRooted() {
		try {
			String su = findSu();
			if (su == null) {
				return false;
			}

			// id prints the effective user, which under root reads like uid=0(root), so the
			// substring check below succeeds.
			String output = runCommand(new File("/"), su, "-c", "id");
			if (TextUtils.isEmpty(output)) {
				return false;
			}

			return output.indexOf("root") != -1;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private String readStream(InputStream inputStream, String charsetName) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
			char[] buffer = new char[ReadBufferConfig.bufferSize];
			StringBuilder builder = new StringBuilder();
			int length;
			while ((length = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, length);
			}
			// Empty output becomes null, which callers take as the cue to try the error stream.
			return builder.length() > 0 ? builder.toString() : null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public boolean isRoot() {
		return isRooted();
	}

	@Override
	public String runCommandString(String command) {
		// Commands run through su from the filesystem root; the result is null when su is missing
		// or the run fails.
		return runSuCommand(new File("/"), command);
	}
}

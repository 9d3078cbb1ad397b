/*
 * CPU facts for the game, read from the kernel's files: the frequencies of cpu0 in kHz
 * (cpufreq's cpuinfo_max_freq, cpuinfo_min_freq, scaling_cur_freq) and the CPU's name from
 * /proc/cpuinfo ("Hardware", else "model name"). A value that cannot be read is "N/A".
 */
package com.galvifen.sy4399;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuManager {
	private static final String CPU0 = "/sys/devices/system/cpu/cpu0/cpufreq/";

	public static String GetMaxCpuFreq() {
		return readFirstLine(CPU0 + "cpuinfo_max_freq");
	}

	public static String GetMinCpuFreq() {
		return readFirstLine(CPU0 + "cpuinfo_min_freq");
	}

	public static String GetCurCpuFreq() {
		return readFirstLine(CPU0 + "scaling_cur_freq");
	}

	public static String GetCpuName() {
		String hardware = null, model = null;
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
			for (String line; (line = br.readLine()) != null; ) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				if (hardware == null && key.equals("Hardware")) {
					hardware = line.substring(colon + 1).trim();
				} else if (model == null && key.equals("model name")) {
					model = line.substring(colon + 1).trim();
				}
			}
			br.close();
		} catch (IOException e) {
		}
		return hardware != null ? hardware : model != null ? model : "N/A";
	}

	private static String readFirstLine(String path) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			String line = br.readLine();
			br.close();
			return line != null ? line.trim() : "N/A";
		} catch (IOException e) {
			return "N/A";
		}
	}
}

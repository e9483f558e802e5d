// Stands in for Brigadier's Suggestions: the completions offered for a partly typed command.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> texts) {}

/*
 * Converts between a stored answer line, kept as four separate row and column ints plus a color,
 * and a StreakView line, which keeps start and end indices. Each call builds a new object. map
 * followed by revMap gives back the same five values.
 */
package com.welbebex.android.qbook.games.features.gameplay;

import com.welbebex.android.qbook.games.commons.Mapper;
import com.welbebex.android.qbook.games.custom.StreakView;
import com.welbebex.android.qbook.games.model.UsedWord;

public class StreakLineMapper extends Mapper<UsedWord.AnswerLine, StreakView.StreakLine> {
  @Override
  public StreakView.StreakLine map(UsedWord.AnswerLine answerLine) {
    StreakView.StreakLine line = new StreakView.StreakLine();
    // set takes the row first and then the column, the same order that revMap reads back through
    // row and col.
    line.getStartIndex().set(answerLine.startRow, answerLine.startCol);
    line.getEndIndex().set(answerLine.endRow, answerLine.endCol);
    line.setColor(answerLine.color);
    return line;
  }

  @Override
  public UsedWord.AnswerLine revMap(StreakView.StreakLine streakLine) {
    UsedWord.AnswerLine answerLine = new UsedWord.AnswerLine();
    answerLine.startRow = streakLine.getStartIndex().row;
    answerLine.startCol = streakLine.getStartIndex().col;
    answerLine.endRow = streakLine.getEndIndex().row;
    answerLine.endCol = streakLine.getEndIndex().col;
    answerLine.color = streakLine.getColor();
    return answerLine;
  }
}

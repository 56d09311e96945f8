/*
 * Has the same point-list shape as the other chart responses: string and int points plus a private
 * label that is never read here.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe 人气
 */
public class ScoreResponse extends BaseResponse {

    public ScoreData data;

    public class ScoreData {

        private String label;
        public List<ScorePoint> datas;

        public class ScorePoint {
            public String data;
            public int value;
        }
    }
}

/*
 * When the button is pressed, builds one fixed affine matrix and applies it at once to a text
 * view, using a zero-length animation that keeps its final state. MatrixAnimation returns the same
 * matrix for every frame, so how far the animation has run has no effect.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;

public class DynamicUIActivity extends AppCompatActivity {
    TextView animatedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_ui);

        Button btn = (Button) findViewById(R.id.bbb);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyMatrixAnimation();
            }
        });
    }

    void applyMatrixAnimation() {
        Matrix m = new Matrix();

        // Values are row-major, so the starting matrix moves x by 1; each post call then applies
        // after the steps before it.
        m.setValues(new float[]{1, 0, 1, 0, 1, 0, 0, 0, 1});
        m.postScale(1.3f, 1.3f);
        m.postSkew(0.41666666f, 0.41666666f);
        m.postScale(1.2f, 1.2f);
        // Traced for the point (0,0): the start gives (1,0), scaling by 1.3 gives (1.3,0), the
        // skew gives (1.3, 0.5417), scaling by 1.2 gives (1.56, 0.65), and this translation gives
        // (31.56, 30.65).
        m.postTranslate(30.0f, 30.0f);

        animatedView = (TextView) findViewById(R.id.ttt);
        // A zero-length animation that keeps the matrix applied afterwards
        MatrixAnimation animation = new MatrixAnimation(m);
        animation.setDuration(0L);
        animation.setFillAfter(true);
        animatedView.startAnimation(animation);
    }

    private class MatrixAnimation extends Animation {
        private Matrix matrix;

        public MatrixAnimation(Matrix matrix) {
            this.matrix = matrix;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            t.getMatrix().set(matrix);
        }
    }
}

/*
 * Runs a recorded video interview for one job. On start it fetches the job's questions with the
 * stored API token and shows the question at currentIndex with its time limit. Its button starts
 * or stops a camera recording. Camera callbacks keep the recording flag, the button label and the
 * countdown in step. A finished video is compressed on a background task and then posted as the
 * answer to that question. The overlay constraintLayout, with its progress bar, covers the screen
 * while questions load and while an answer is processed.
 */
package pt.syvitix.app.controller;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.otaliastudios.cameraview.CameraView;

import f.b.c.j_2;

import g.j.a.e_2;
import g.j.a.o;
import g.j.a.p.h_2;
import g.j.a.q.f_2;
import g.j.a.q.q;

import app.callbacks.JsonResultCallback;
import app.model.Question;
import app.net.AppUtils;
import app.net.RequestManager;
import app.ui.InterviewCallback;
import app.ui.InterviewTimer;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.syvitix.app.R;

public class EntrevistaActivity extends j_2
{

    public static final int DEFAULT_INDEX = 0;

    public ConstraintLayout constraintLayout;
    public ProgressBar progressBar;
    public CameraView camera;
    public TextView tvTitle;
    public TextView tvDescription;
    public TextView tvTimer;
    public Button btnAction;
    /**
     * Created by showQuestion for each question, so it is null until the first question has been
     * shown.
     */
    public CountDownTimer countDownTimer;

    public ArrayList<Question> questions = new ArrayList<>();

    /**
     * Index into questions of the question being answered. The answer upload reads the same index
     * for question_id.
     */
    public int currentIndex = DEFAULT_INDEX;
    /**
     * Seconds shown by updateTimerText. It is set to the question's maxVideoTime when the question
     * is shown.
     */
    public int secondsLeft = 0;
    /**
     * Only the camera callbacks set this to true or false, so the button chooses between start and
     * stop by what the camera last reported.
     */
    public boolean recording = false;

    public File videoFile;
    public int jobId;
    public String apiToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrevista);
        constraintLayout = findViewById(R.id.constraintLayout);
        camera = findViewById(R.id.cameraView);
        tvTitle = findViewById(R.id.tvTitulo);
        tvDescription = findViewById(R.id.tvDescricao);
        tvTimer = findViewById(R.id.tvCronometro);
        btnAction = findViewById(R.id.btnTerminar);
        progressBar = findViewById(R.id.progressBar);

        //Definições iniciais da entrevista
        camera.setLifecycleOwner(this);
        camera.setMode(h_2.VIDEO);
        // Job id from the launching intent, or 0 when the extra is missing. It is sent with both
        // the questions request and the answer upload.
        jobId = getIntent().getIntExtra("id", 0);
        SharedPreferences settings = getSharedPreferences("DADOS", MODE_PRIVATE);
        // When no token is stored, the empty string is used and the requests still go out with it.
        apiToken = settings.getString("api_token","");
        constraintLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(50);

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!recording) {
                    // Each recording writes to the same video.mp4 in the app files directory and
                    // replaces the previous take.
                    videoFile = new File(getFilesDir(),"video.mp4");
                    //Agendar a gravação do vídeo para o ficheiro
                    o.a stub = new o.a();
                    f_2 engine = camera.l;
                    f_2.X.a(0, "takeVideo", "scheduling");
                    engine.a_4.b(new q(engine, stub, videoFile));
                    camera.A.post(new e_2(camera));
                }else{
                    camera.stopVideo();
                }
            }
        });

        camera.o.add(new g.j.a.b() {

            @Override
            public void b() {
                // Switches the button to its stop label and starts the countdown. This needs
                // countDownTimer, which showQuestion sets.
                btnAction.setText(R.string.terminar);
                recording = true;
                countDownTimer.start();
            }

            @Override
            public void a() {
                // Reverses the callback above: the start label comes back, the countdown is
                // cancelled and recording is cleared.
                btnAction.setText(R.string.iniciar);
                countDownTimer.cancel();
                recording = false;
            }

            @Override
            public void c(o video) {
                //Aguardar final da gravação e fazer a compressão
                btnAction.setClickable(false);
                btnAction.setEnabled(false);
                constraintLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(10);
                new CompressVideoTask().execute(video.a.getPath());
            }

        });

        // Ir buscar as questões à API
        HashMap<String, String> params = new HashMap<>();
        params.put("api_token", apiToken);
        params.put("id", String.valueOf(jobId));

        RequestManager.requestJsonArray(EntrevistaActivity.this, "https://portal.example/api/jobs/questions", params, null, new JsonResultCallback() {
            @Override
            public void onJsonResult(JSONArray questionsJson, Bundle b) {
                if (questionsJson != null) {
                    for (int i = 0; i < questionsJson.length(); i++) {
                        try {
                            // Entries that are not JSON objects are skipped, not treated as
                            // errors.
                            if (!(questionsJson.get(i) instanceof JSONObject)) continue;
                            questions.add(new Question(questionsJson.getJSONObject(i)));
                        } catch (JSONException e) {
                            // A malformed entry sends the user back to the main screen.
                            returnToMain(EntrevistaActivity.this);
                        }
                    }
                    // No question to answer: back to the main screen, as on a failed request.
                    if (questions.isEmpty()) {
                        returnToMain(EntrevistaActivity.this);
                        return;
                    }
                    showQuestion(EntrevistaActivity.this);
                    // The overlay is hidden only once the first question is on screen.
                    constraintLayout.setVisibility(View.GONE);
                } else {
                    // A null result, as from a failed request, also returns to the main screen.
                    returnToMain(EntrevistaActivity.this);
                }
            }
        });

    }

    /**
     * startActivity opens MainActivity, and finishAffinity closes this activity together with
     * those below it in the task, so back cannot return to the interview.
     */
    public static void returnToMain(EntrevistaActivity activity){
        //Se houver um problema, voltar ao ecrã principal
        activity.startActivity(new Intent(activity,MainActivity.class));
        activity.finishAffinity();
    }

    public static void showQuestion(EntrevistaActivity activity){
        // Expects currentIndex to be inside questions. In this class it is reached only after the
        // list was checked to be non-empty.
        Question currentQuestion = activity.questions.get(activity.currentIndex);
        //Se estiver em inglês, mostrar em inglês, caso contrário em português
        activity.tvTitle.setText(AppUtils.isEnglish?currentQuestion.titleEnglish:currentQuestion.title);
        activity.tvDescription.setText(AppUtils.isEnglish?currentQuestion.descriptionEnglish:currentQuestion.description);
        activity.secondsLeft = currentQuestion.maxVideoTime;
        activity.updateTimerText();
        // The timer runs for maxVideoTime seconds converted to milliseconds and ticks every 1000
        // ms. For a 90-second question that is 90000 ms.
        activity.countDownTimer = new InterviewTimer(activity,currentQuestion.maxVideoTime*1000,1000L);
    }

    //Atualizar o texto do cronometro mediante o tempo restante
    public final void updateTimerText(){
        // Splits secondsLeft into minutes and seconds and pads each one below 10 with a leading
        // zero. For example, 125 gives 2 and 5, shown as 02:05. Minutes from 100 up keep all their
        // digits, so 6000 shows as 100:00.
        int minutes = secondsLeft / 60;
        int seconds = secondsLeft - minutes * 60;
        String minutesParsed = String.valueOf(minutes);
        if(minutes<10){
            minutesParsed = String.format("0%s",String.valueOf(minutes));
        }
        String secondsParsed = String.valueOf(seconds);
        if(seconds<10){
            secondsParsed = String.format("0%s",String.valueOf(seconds));
        }
        String text = String.format("%s:%s",minutesParsed,secondsParsed);
        tvTimer.setText(text);
    }

    /**
     * The back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onResume() {
        super.onResume();
        // Returns early only when all three permissions are granted. Otherwise all three are
        // requested with code 1234, and this repeats on each resume until every one is granted.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        ActivityCompat.requestPermissions(this,
                new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                },
                1234);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are not acted on here. If any permission was refused, onResume asks again next
        // time.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //Associar a questão da entrevista à resposta de vídeo e enviá-la à API
    public class CompressVideoTask extends AsyncTask<String, String, String> {
        public final EntrevistaActivity activity = EntrevistaActivity.this;

        @Override
        protected String doInBackground(String... params) {

            /*
            Aqui é chamado o método de compressão, executado em background.
             */
            String compressedVideoFilePath = null;
            try {
                // Passes the recorded path and the app files directory. A URISyntaxException
                // leaves the result null, which onPostExecute treats as a failure.
                compressedVideoFilePath = g.g.a.a.b(EntrevistaActivity.this)
                        .a(params[0], getFilesDir().getPath());
            } catch (URISyntaxException e) {

            }
            return compressedVideoFilePath;
        }

        @Override
        protected void onPostExecute(String compressedVideoFilePath) {
            super.onPostExecute(compressedVideoFilePath);
            // Runs on the main thread after doInBackground has returned.
            progressBar.setProgress(50);
            if(compressedVideoFilePath!=null) {
                    HashMap<String, String> videoParams = new HashMap<>();
                    videoParams.put("api_token",apiToken);
                    videoParams.put("id",String.valueOf(jobId));
                    // The answer is tied to whichever question is at currentIndex when the upload
                    // starts.
                    videoParams.put("question_id",String.valueOf(questions.get(currentIndex).id));
                    // The compressed file is sent under the field name video, and
                    // InterviewCallback receives this task to handle the reply.
                    RequestManager.requestPostWithParam(EntrevistaActivity.this, "https://portal.example/api/jobs/answer",videoParams,"video",compressedVideoFilePath, new InterviewCallback(this));
            }else{
                Log.e("COMPRESSÂO","ERRO A COMPRIMIR");
                // Nothing was sent, so the same question can be recorded again.
                btnAction.setClickable(true);
                btnAction.setEnabled(true);
                constraintLayout.setVisibility(View.GONE);
            }
        }
    }

}
